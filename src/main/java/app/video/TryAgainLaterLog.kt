/*
 * Supplies, when invoked, a message noting an output dequeue that timed out.
 */
package app.video

internal object TryAgainLaterLog : () -> Any {
    override fun invoke(): Any = "startEncoding outputBuffer: INFO_TRY_AGAIN_LATER"
}

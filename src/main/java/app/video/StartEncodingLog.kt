/*
 * Supplies, when invoked, the message logged as encoding begins.
 */
package app.video

internal object StartEncodingLog : () -> Any {
    override fun invoke(): Any = "startEncoding"
}

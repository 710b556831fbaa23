/*
 * Supplies, when invoked, the message logged after encoding finishes normally.
 */
package app.video

internal object EncodingSuccessLog : () -> Any {
    override fun invoke(): Any = "startEncoding was successful"
}

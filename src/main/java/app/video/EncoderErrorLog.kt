/*
 * Supplies, when invoked, a message carrying the exception that stopped encoding.
 */
package app.video

internal class EncoderErrorLog(val exception: Exception) : () -> Any {
    override fun invoke(): Any = "startEncoding failed with $exception"
}

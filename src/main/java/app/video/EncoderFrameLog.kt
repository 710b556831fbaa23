/*
 * Supplies, when invoked, a message with the padded frame count.
 */
package app.video

internal class EncoderFrameLog(val frameCount: Int) : () -> Any {
    override fun invoke(): Any = "startEncoding: frameCount: $frameCount"
}

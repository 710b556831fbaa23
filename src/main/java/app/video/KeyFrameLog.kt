/*
 * Supplies, when invoked, a message noting a key-frame output buffer.
 */
package app.video

internal object KeyFrameLog : () -> Any {
    override fun invoke(): Any = "startEncoding BUFFER_FLAG_KEY_FRAME"
}

/*
 * Supplies, when invoked, a message noting skipped codec-config output.
 */
package app.video

internal object CodecConfigLog : () -> Any {
    override fun invoke(): Any = "startEncoding Ignoring BUFFER_FLAG_CODEC_CONFIG"
}

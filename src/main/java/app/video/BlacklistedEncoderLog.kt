/*
 * Supplies, when invoked, a message naming an encoder skipped as blacklisted.
 */
package app.video

import android.media.MediaCodecInfo

internal class BlacklistedEncoderLog(val codecInfo: MediaCodecInfo) : () -> Any {
    override fun invoke(): Any = "Skipping blacklisted encoder: codecName = ${codecInfo.name}"
}

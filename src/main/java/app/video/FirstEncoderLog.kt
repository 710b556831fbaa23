/*
 * Supplies, when invoked, a message naming the first encoder chosen.
 */
package app.video

import android.media.MediaCodecInfo

internal class FirstEncoderLog(val codecInfo: MediaCodecInfo) : () -> Any {
    override fun invoke(): Any = "First encoder choice: codecName = ${codecInfo.name}"
}

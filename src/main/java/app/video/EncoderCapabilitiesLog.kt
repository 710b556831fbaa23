/*
 * Supplies, when invoked, a message naming the encoder whose capabilities are examined.
 */
package app.video

import android.media.MediaCodecInfo

internal class EncoderCapabilitiesLog(val codecInfo: MediaCodecInfo) : () -> Any {
    override fun invoke(): Any = "Examining encoder capabilities: codecName = ${codecInfo.name}"
}

/*
 * Supplies, when invoked, a message naming an encoder lacking the required profile.
 */
package app.video

import android.media.MediaCodecInfo

internal class ProfileUnsupportedLog(val codecInfo: MediaCodecInfo) : () -> Any {
    override fun invoke(): Any = "Encoder ${codecInfo.name} does NOT support required profile"
}

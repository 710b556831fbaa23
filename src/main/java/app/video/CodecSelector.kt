/*
 * Picks the video encoder: among the platform's regular codecs it keeps AVC encoders, then returns
 * the first whose name is not in BLACKLIST and whose AVC capabilities list PROFILE, logging each
 * candidate and its verdict.
 */
package app.video

import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCodecList
import android.media.MediaFormat
import logging.Logger

internal object CodecSelector {

    private const val PROFILE = CodecProfileLevel.AVCProfileBaseline

    /** Encoders known to fail with surface input. */
    private val BLACKLIST = setOf("OMX.google.h264.encoder")

    /** The first AVC encoder that supports [PROFILE] and is not blacklisted, or null. */
    fun select(): MediaCodecInfo? = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        .filter { it.isEncoder && MediaFormat.MIMETYPE_VIDEO_AVC in it.supportedTypes }
        .firstOrNull { info ->
            Logger.debug(64L, "Encoder", EncoderCapabilitiesLog(info))
            // The blacklist is checked first, so a listed encoder is rejected even when it
            // supports the profile.
            when {
                info.name in BLACKLIST -> false.also { Logger.debug(64L, "Encoder", BlacklistedEncoderLog(info)) }
                // Only the profile is compared; the level is not checked.
                info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).profileLevels.any { it.profile == PROFILE } ->
                    true.also { Logger.debug(64L, "Encoder", ProfileSupportedLog) }
                else -> false.also { Logger.debug(64L, "Encoder", ProfileUnsupportedLog(info)) }
            }
        }
        ?.also { Logger.info(64L, "Encoder", FirstEncoderLog(it)) }
}

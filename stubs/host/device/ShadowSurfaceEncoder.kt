// Stands in for the device's hardware AVC encoder: Robolectric's MediaCodec has no input surface
// and gives no output for frames drawn on one. Register both shadows with @Config(shadows = ...).
package device

import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSurface

/** Emits a config buffer on start, then one sample per frame posted to its input surface, key frames once a second. */
@Implements(MediaCodec::class)
class ShadowSurfaceEncoder : ShadowMediaCodec() {
    private var frames = 0

    @Implementation
    protected fun createInputSurface(): Surface = Surface(SurfaceTexture(0)).also {
        Shadow.extract<ShadowInputSurface>(it).onPost = ::encodeFrame
    }

    @Implementation
    override fun native_start() {
        super.native_start()
        emit(byteArrayOf(0, 0, 0, 1, 0x67, 0x42), MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
    }

    private fun encodeFrame() {
        val format = getInputFormat()
        val keyInterval = format.getInteger(MediaFormat.KEY_FRAME_RATE) * format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL)
        val key = frames % maxOf(keyInterval, 1) == 0
        emit(byteArrayOf(0, 0, 0, 1, if (key) 0x65 else 0x41, frames++.toByte()), if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
    }

    /** Passes [data] through Robolectric's codec buffers so it comes out of dequeueOutputBuffer. */
    private fun emit(data: ByteArray, flags: Int) {
        val index = native_dequeueInputBuffer(-1)
        getBuffer(true, index).put(data)
        native_queueInputBuffer(index, 0, data.size, 0, flags)
    }

    companion object {
        /** Lists a surface-input AVC encoder [name] with [profile] on the device. */
        fun addEncoder(name: String, profile: Int) = ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                    .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                    .setProfileLevels(arrayOf(CodecProfileLevel().also { it.profile = profile }))
                    .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).build()
            ).build()
        )
    }
}

/** A surface that tells its encoder about each posted frame. */
@Implements(Surface::class)
class ShadowInputSurface : ShadowSurface() {
    var onPost: (() -> Unit)? = null

    @Implementation
    override fun unlockCanvasAndPost(canvas: Canvas) {
        super.unlockCanvasAndPost(canvas)
        onPost?.invoke()
    }
}

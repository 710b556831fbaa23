package app.video

import android.graphics.Bitmap
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import device.ShadowInputSurface
import device.ShadowSurfaceEncoder
import logging.Logger
import model.Frame
import model.Orientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class, ShadowInputSurface::class])
class VideoEncoderTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun addEncoder(name: String, profile: Int) = ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(
            CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48))
                .setProfileLevels(arrayOf(CodecProfileLevel().also { it.profile = profile })).setColorFormats(IntArray(1)).build()
        ).build()
    )

    private fun encode(frames: List<Frame>) = VideoEncoder.startEncoding(64, 48, frames, tmp.root.resolve("v.mp4"), 100_000, 2)

    @Test
    fun framesBecomeSamplesTimedByDurations() {
        addEncoder("c2.avc.encoder", CodecProfileLevel.AVCProfileBaseline)
        Logger.debugAspects = 64L
        val frames = listOf(Orientation.NORMAL, Orientation.ROTATED, Orientation.NORMAL).mapIndexed { i, o ->
            val file = tmp.newFile()
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
            Frame(file.path, o, 100L * (i + 1))
        }
        assertTrue(encode(frames).isSuccess)
        // padded to [a, a, b, c, c, c]; each sample is stamped with the durations before it
        val times = ShadowLog.getLogsForTag("Encoder").mapNotNull { Regex("TimeUs (\\d+)").find(it.msg)?.groupValues?.get(1) }
        assertEquals(listOf("0", "100000", "200000", "400000", "700000", "1000000"), times)
        // six 6-byte samples, config left out, a key frame each second (2 frames)
        val bytes = tmp.root.resolve("v.mp4").readBytes()
        assertEquals(listOf(0x65, 0x41, 0x65, 0x41, 0x65, 0x41), bytes.filterIndexed { i, _ -> i % 6 == 4 }.map { it.toInt() })
    }

    @Test
    fun noSuitableCodecFailsAndEmptyListThrows() {
        addEncoder("OMX.google.h264.encoder", CodecProfileLevel.AVCProfileBaseline)
        addEncoder("c2.high.encoder", CodecProfileLevel.AVCProfileHigh)
        assertTrue(encode(listOf(Frame("f", Orientation.NORMAL, 40L))).exceptionOrNull() is IllegalArgumentException)
        assertThrows(NoSuchElementException::class.java) { encode(emptyList()) }
    }
}

package app.video

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.Bitmap.Config.ARGB_8888
import android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
import android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
import device.ShadowInputSurface
import device.ShadowSurfaceEncoder
import device.ShadowSurfaceEncoder.Companion.addEncoder
import logging.Logger
import model.Frame
import model.Orientation.NORMAL
import model.Orientation.ROTATED
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class, ShadowInputSurface::class])
class VideoEncoderTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun encode(frames: List<Frame>) = VideoEncoder.startEncoding(64, 48, frames, tmp.root.resolve("v.mp4"), 100_000, 2)

    @Test
    fun framesBecomeTimedSamples() {
        addEncoder("c2.avc.encoder", AVCProfileBaseline)
        Logger.debugAspects = 64L
        val frames = listOf(NORMAL, ROTATED, NORMAL).mapIndexed { i, o ->
            val file = tmp.newFile()
            Bitmap.createBitmap(64, 48, ARGB_8888).compress(PNG, 100, file.outputStream())
            Frame(file.path, o, 100L * (i + 1))
        }
        assertTrue(encode(frames).isSuccess)
        // padded to [a, a, b, c, c, c], each stamped with the durations before it
        val times = ShadowLog.getLogsForTag("Encoder").mapNotNull { Regex("TimeUs (\\d+)").find(it.msg)?.groupValues?.get(1) }
        assertEquals(listOf("0", "100000", "200000", "400000", "700000", "1000000"), times)
        assertEquals(36, tmp.root.resolve("v.mp4").length()) // six 6-byte samples, config left out
    }

    @Test
    fun blacklistedOrProfileLessCodecFailsAndEmptyListThrows() {
        addEncoder("OMX.google.h264.encoder", AVCProfileBaseline)
        addEncoder("c2.high.encoder", AVCProfileHigh)
        assertTrue(encode(listOf(Frame("f", NORMAL, 40L))).exceptionOrNull() is IllegalArgumentException)
        assertThrows(NoSuchElementException::class.java) { encode(emptyList()) }
    }
}

/*
 * Encodes a list of image frames into an AVC video in an MPEG-4 file by drawing each bitmap onto a
 * MediaCodec input surface and muxing the encoded output. startEncoding pads the frame list,
 * configures codec and muxer, draws the first frame, then polls the codec's output; each non-empty
 * encoded buffer advances the frame index, triggers drawing of the next frame, is stamped with a
 * time summed from frame durations and is written to the muxer. Results are returned as a Result,
 * and the codec, muxer and surface are released in finally.
 */
package app.video

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface
import imaging.BitmapLoader
import logging.Logger
import model.Frame
import model.Orientation
import java.io.File
import kotlin.jvm.internal.Ref

internal object VideoEncoder {

    // Loads the frame's bitmap, rotates it by the frame's orientation and draws it onto the encoder's input surface.
    private fun drawFrame(
        surface: Surface,
        frame: Frame,
        surfaceWidth: Int,
        surfaceHeight: Int
    ) {
        // For ROTATED the requested dimensions are swapped, so a 1280x720 surface asks the loader
        // for a 720x1280 bitmap.
        val inputBitmap = when (frame.orientation) {
            Orientation.NORMAL -> BitmapLoader.loadBitmap(surfaceWidth, surfaceHeight, frame.path)
            Orientation.ROTATED -> BitmapLoader.loadBitmap(surfaceHeight, surfaceWidth, frame.path)
        }
        val bitmap = inputBitmap.run {
            // Any multiple of 360, including 0, reuses the loaded bitmap; otherwise a rotated copy
            // is made and the source recycled at once, so only one bitmap stays alive.
            if (frame.orientation.degrees % 360 != 0) {
                Matrix().run {
                    postRotate(frame.orientation.degrees.toFloat())
                    Bitmap
                        .createBitmap(
                            inputBitmap,
                            0,
                            0,
                            inputBitmap.width,
                            inputBitmap.height,
                            this,
                            true
                        )
                        .also { inputBitmap.recycle() }
                }
            } else this
        }
        // The bitmap is drawn at the origin without scaling, so any part beyond surfaceWidth x
        // surfaceHeight is cut off.
        val canvas = surface.lockCanvas(Rect(0, 0, surfaceWidth, surfaceHeight))
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        surface.unlockCanvasAndPost(canvas)
        bitmap.recycle()
    }

    /**
     * Requires a non-empty frames list: first() runs before the try, so an empty list throws
     * NoSuchElementException instead of returning a failure.
     */
    fun startEncoding(
        width: Int,
        height: Int,
        frames: List<Frame>,
        outputFile: File,
        bitRate: Int,
        fps: Int
    ): Result<Unit> {
        // repeat the first frame once and the last frame twice
        val paddedFrames = frames.toMutableList()
        // Example: frames [A, B] become [A, A, B, B, B], five entries.
        paddedFrames.add(0, paddedFrames.first().copy())
        paddedFrames.add(paddedFrames.last().copy())
        paddedFrames.add(paddedFrames.last().copy())

        Logger.info(64L, "Encoder", StartEncodingLog)
        // This return happens before any codec, muxer or surface exists, so there is nothing to
        // release.
        val encoderName = CodecSelector.select()?.name
            ?: return Result.failure(IllegalArgumentException("Unable to find an appropriate codec"))

        var mediaCodec: MediaCodec? = null
        var muxer: MediaMuxer? = null
        var inputSurface: Surface? = null
        return try {
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps)
            format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            )
            // The interval is in seconds, so a key frame is requested every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            mediaCodec = MediaCodec.createByCodecName(encoderName)
            // MediaCodec requires configure, then createInputSurface, then start, which is the
            // order kept here.
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            inputSurface = mediaCodec.createInputSurface()
            mediaCodec.start()
            val bufferInfo = MediaCodec.BufferInfo()
            // Held in an IntRef so RenderFrameLog reads its current value; it indexes the frame
            // whose encoded output is being written.
            val frameIndex = Ref.IntRef()
            Logger.info(64L, "Encoder", EncoderFrameLog(frameCount = paddedFrames.size))
            // Later frames are drawn only after encoded output comes back, so drawing is paced by
            // the codec.
            drawFrame(
                inputSurface,
                paddedFrames.first(),
                width,
                height
            )
            var videoTrackIndex = -1
            var encoderDone = false
            var firstFrame = true
            var frameTime = 0L
            while (!encoderDone) {

                // The timeout is in microseconds, so each poll waits up to 10 ms.
                when (val encoderOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000)) {
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        Logger.info(64L, "Encoder", OutputFormatChangedLog)
                        // videoTrackIndex stays -1 and the muxer unstarted until this runs, and
                        // writeSampleData depends on both.
                        videoTrackIndex = muxer.addTrack(mediaCodec.outputFormat)
                        muxer.start()
                    }
                    MediaCodec.INFO_TRY_AGAIN_LATER -> {
                        // No end-of-stream is signalled, so the loop ends on a timed-out poll once
                        // the last index is reached; with five padded frames that is frameIndex 4.
                        if (frameIndex.element + 1 >= paddedFrames.size) encoderDone = true
                        Logger.debug(64L, "Encoder", TryAgainLaterLog)
                    }
                    else -> {
                        val outputBuffer = mediaCodec.getOutputBuffer(encoderOutputBuffer)
                            ?: continue
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                            Logger.debug(64L, "Encoder", CodecConfigLog)
                            // Zeroing the size keeps codec-specific data out of the samples; the
                            // muxer takes it from the output format added as a track.
                            bufferInfo.size = 0
                        }
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0) {
                            Logger.debug(64L, "Encoder", KeyFrameLog)
                        }
                        if (bufferInfo.size != 0) {
                            // The first non-empty output belongs to the frame drawn before the
                            // loop, so it gets time 0 and leaves the index at 0.
                            if (firstFrame) {
                                frameTime = 0L
                                firstFrame = false
                            } else {
                                // Milliseconds become microseconds; with 100 ms per frame the
                                // stamps run 0, 100000, 200000.
                                frameTime += paddedFrames[frameIndex.element].durationMs * 1000
                                frameIndex.element++
                            }
                            if (frameIndex.element + 1 < paddedFrames.size) {
                                // we have a frame pending to be drawn
                                drawFrame(
                                    inputSurface,
                                    paddedFrames[frameIndex.element + 1],
                                    width,
                                    height
                                )
                            }
                            // The codec's own timestamp is replaced by the duration-based time
                            // summed above.
                            bufferInfo.presentationTimeUs = frameTime
                            Logger.debug(64L, "Encoder", RenderFrameLog(frameIndex = frameIndex, bufferInfo = bufferInfo))

                            muxer.writeSampleData(videoTrackIndex, outputBuffer, bufferInfo)
                        }
                        // false returns the buffer to the codec without rendering it to a surface.
                        mediaCodec.releaseOutputBuffer(encoderOutputBuffer, false)
                    }
                }
            }
            Logger.info(64L, "Encoder", EncodingSuccessLog)
            Result.success(Unit)
        } catch (e: Exception) {
            // Any exception from setup or the loop is logged and returned as a failed Result.
            Logger.info(64L, "Encoder", EncoderErrorLog(e))
            Result.failure(e)
        } finally {
            // Each object is cleaned up in its own block so a failing stop does not skip the
            // others. The muxer's stop throws when it never started, so its release runs apart.
            mediaCodec?.run {
                runCatching {
                    stop()
                    release()
                }
            }
            muxer?.run {
                runCatching {
                    stop()
                }
                runCatching {
                    release()
                }
            }
            // The input surface is released last, after the codec that consumed it.
            inputSurface?.release()
        }
    }
}

package app.upload.session

import app.video.VideoEncoder
import core.ServiceRegistry
import event.Event
import model.EventsRequest
import model.Frame
import model.Orientation
import parsing.JsonParsing
import recording.VideoConfig
import session.Record
import util.FileUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A stopped record's frames become its recording file, which is sent with the session's new events. */
object RecordUploader {
    private val handler by lazy { UploadApiHandler() }
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "sdk-upload").apply { isDaemon = true } }

    fun upload(record: Record) {
        // taken now: after resumeActivityRecording the manager holds the next record's executor
        val recording = ServiceRegistry.recordingManager.value.executor
        executor.execute { upload(record, recording) }
    }

    private fun upload(record: Record, recording: ExecutorService) {
        // a frame still being saved when recording stopped is finished before the record is read
        recording.awaitTermination(5, TimeUnit.SECONDS)
        val name = record.sessionName
        val session = handler.sessionHandler.getMemoryCachedSession(name)
        val isActive = session === handler.activeSessionHandler.activeSession
        val config = FileUtils.readText(FileUtils.getRecordFile(false, true, name, record.order, "config_raw.txt"))
            ?.let { JsonParsing.parse(it, VideoConfig.Data) }
        if (config != null && config.frames.isNotEmpty()) {
            // each frame shows until the next was taken, the last for one frame interval
            val frames = config.frames.zipWithNext { a, b -> b.timestamp - a.timestamp }.plus(1000L / config.fps)
                .mapIndexed { i, ms -> Frame(FileUtils.getRecordFile(false, true, name, record.order, config.frames[i].file).path, Orientation.NORMAL, ms) }
            val output = FileUtils.getRecordingFile(name, record.order)
            val size = config.size
            if (VideoEncoder.startEncoding(size.width, size.height, frames, output, 1_000_000, config.fps).isSuccess) {
                handler.uploadRecording(name, record.order, isActive)
            }
        }
        val events = session.viewEvents.drain().map { Event("view", it.timestamp, mapOf("name" to it.name, "viewType" to "${it.type}", "state" to "${it.state}", "manual" to it.manual)) } +
            session.trackingModeEvents.drain().map { Event("tracking_mode", it.timestamp, mapOf("mode" to "${it.mode}")) } +
            session.renderingModeEvents.drain().map { Event("rendering_mode", it.timestamp, mapOf("mode" to it.mode)) }
        if (events.isNotEmpty()) handler.uploadEventsBatch(null, null, EventsRequest(events), isActive, record.order, name)
    }

    private fun <T> MutableList<T>.drain() = toList().also { removeAll(it) }
}

package session

import config.InitResponse
import events.RenderingModeEvent
import events.TrackingModeEvent
import events.ViewEvent
import recording.VideoConfig
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class Session(val name: String, val startTimestamp: Long) {
    /** Null until the init response is known. */
    @Volatile
    var config: InitResponse? = null
    val sessionId = UUID.randomUUID().toString()
    val isClosed = AtomicBoolean(false)
    val trackingModeEvents: MutableList<TrackingModeEvent> = CopyOnWriteArrayList()
    val renderingModeEvents: MutableList<RenderingModeEvent> = CopyOnWriteArrayList()
    val viewEvents: MutableList<ViewEvent> = CopyOnWriteArrayList()

    /** recordingOrder to identity. */
    val recordIdentities: MutableMap<String, RecordIdentity> = ConcurrentHashMap()

    /** Uploads of this session's data that ended: sent, or dropped as unsendable. */
    val recordingUploads = AtomicInteger()
    val analyticsUploads = AtomicInteger()

    fun onRecordingDataUploaded() = recordingUploads.incrementAndGet()

    fun onAnalyticsDataUploaded() = analyticsUploads.incrementAndGet()
}

class RecordIdentity(val recordId: String?, val sessionId: String?)

/** A record in progress: its files are under [util.FileUtils] `<sessionName>/.../<order>/`. */
class Record(val sessionName: String, val order: String, val startTimestamp: Long) {
    /** The frames saved so far, as `config_raw.txt` lists them. */
    val frames: MutableList<VideoConfig.Frame> = CopyOnWriteArrayList()
}

package session

import config.InitResponse
import events.RenderingModeEvent
import events.TrackingModeEvent
import events.ViewEvent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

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
}

class RecordIdentity(val recordId: String?, val sessionId: String?)

/** A record in progress: its files are under [util.FileUtils] `<sessionName>/.../<order>/`. */
class Record(val sessionName: String, val order: String, val startTimestamp: Long)

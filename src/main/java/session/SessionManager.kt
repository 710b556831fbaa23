/*
 * Owns sessions and records. session() returns the open session or creates one with a visitor id
 * and config; startRecord numbers a new record in that session and makes it active; stop writes
 * the active record's files and hands it to RecordUploader. All three lock the manager, while
 * activeRecord is volatile so capture threads can read it without the lock.
 */
package session

import analytics.AnalyticsManager
import app.upload.session.RecordUploader
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import com.smartlook.sdk.smartlook.util.annotations.LogAspect
import config.InitResponse
import core.SdkEnvironment
import events.ViewEvent
import java.io.IOException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.json.JSONObject
import parsing.JsonParsing
import util.FileUtils
import util.Logger
import util.PreferenceStore
import util.VisitorIdStore

class SessionManager(val analyticsManager: AnalyticsManager, private val visitorIdStore: VisitorIdStore) {
    @Volatile
    var currentSession: Session? = null
    val activeSession get() = currentSession
    val tag = "SessionManager"

    @Volatile
    private var activeRecord: Record? = null
    /**
     * session() adds every new session; nothing in this class removes one.
     */
    private val sessions = ConcurrentHashMap<String, Session>()

    fun onUploadFailed() = Logger.w(LogAspect.PRIVATE, tag, "Upload failed, data kept")

    fun getMemoryCachedSession(name: String): Session = sessions.getValue(name)

    /** The open session; a new one (visitor id assigned, config loaded) when there is none. */
    @Synchronized
    fun session(): Session {
        currentSession?.let { if (!it.isClosed.get()) return it }
        val session = Session(UUID.randomUUID().toString(), System.currentTimeMillis())
        sessions[session.name] = session
        visitorIdStore.assign(session.name)
        // Config may arrive later from a background thread, so it can still be null after this
        // returns.
        loadConfig(session)
        currentSession = session
        return session
    }

    /** Config from the cached init response, else asked of [SdkEnvironment.initUrl] and cached, with the settings it carries. */
    private fun loadConfig(session: Session) {
        // Null both when nothing is cached and when the cached JSON fails to parse.
        session.config = PreferenceStore.parse("SDK_INIT_RESPONSE", InitResponse)
        val url = SdkEnvironment.initUrl
        if (session.config != null || url == null) return
        // Runs off the caller's thread, which still holds the manager lock here.
        thread(isDaemon = true) {
            try {
                val body = URL(url).readText()
                val response = JsonParsing.parse(body, InitResponse) ?: return@thread
                PreferenceStore.putString(body, "SDK_INIT_RESPONSE")
                PreferenceStore.putString(response.dashboardSessionUrl, "SDK_DASHBOARD_SESSION_URL")
                // Cannot throw, since parse already built a JSONObject from the same text.
                val settings = JSONObject(body)
                // Each section present is stored as its own JSON string, read back by
                // getSdkOptions and SessionStateHolder.getSettings.
                for ((field, key) in listOf("options" to "SDK_OPTIONS", "recordingSettings" to "SDK_RECORDING_SETTINGS")) {
                    settings.optJSONObject(field)?.let { PreferenceStore.putString(it.toString(), key) }
                }
                // Set last, possibly on a session that was closed or replaced in the meantime.
                session.config = response
            } catch (e: IOException) {
                // config stays null; the next new session tries the request again.
                Logger.w(LogAspect.PRIVATE, "SessionManager", "Init request failed: $e")
            }
        }
    }

    fun trackView(name: String, viewType: ViewType, viewState: ViewState, manual: Boolean) {
        // IGNORE_EVENTS keeps only the views bit
        if (!analyticsManager.isTrackingEnabled(EventTrackingMode.IGNORE_EVENTS)) return
        session().viewEvents.add(ViewEvent(name, viewType, viewState, manual, System.currentTimeMillis()))
    }

    fun activeRecord(): Record? = activeRecord

    @Synchronized
    fun startRecord(): Record {
        val session = session()
        // Order is the count of records so far, "0" first and then "1"; the lock keeps orders
        // unique.
        val order = session.recordIdentities.size.toString()
        session.recordIdentities[order] = RecordIdentity(UUID.randomUUID().toString(), session.sessionId)
        // Capture tasks bound to the previous record go idle once this is replaced.
        return Record(session.name, order, System.currentTimeMillis()).also { activeRecord = it }
    }

    /** Stops the active record, writing its session.txt and duration file. */
    @Synchronized
    fun stop(reason: String) {
        val record = activeRecord ?: return
        // Cleared before writing, so later capture runs skip this record.
        activeRecord = null
        // E.g. a record started at 1000 ms and stopped at 4500 ms gives 3500, written to both
        // files.
        val duration = System.currentTimeMillis() - record.startTimestamp
        FileUtils.getRecordFile(true, false, record.sessionName, record.order, "session.txt").writeText(
            JSONObject().put("session_start", record.startTimestamp).put("session_duration", duration).toString()
        )
        FileUtils.getDurationFile(record.sessionName, record.order, true).writeText(duration.toString())
        RecordUploader.upload(record)
        Logger.d(LogAspect.PRIVATE, "SessionManager", "Record ${record.order} stopped: $reason")
    }
}

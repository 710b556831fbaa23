/*
 * Runs UploadApiHandler against a local UploadServer and checks the multipart writes and event
 * batches it receives. setUp stores init and recording-settings answers, starts a fresh record,
 * and writes the session, duration and recording files that record "0" needs. Tests take requests
 * from the server's writes and events queues through server.next. A poll that returns null within
 * a second is how a test asserts that nothing was sent.
 */
package app.upload.session

import android.app.Activity
import android.media.MediaCodecInfo.CodecProfileLevel
import com.smartlook.sdk.smartlook.CrashTrackingMode
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingMode
import core.SdkEnvironment
import core.ServiceRegistry
import device.ShadowInputSurface
import device.ShadowSurfaceEncoder
import event.Event
import host.HostRunner
import host.UploadServer
import model.EventsRequest
import org.json.JSONArray
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import sdk.setup.SmartlookSetup
import server.ServerEnvironment
import util.FileUtils
import util.PreferenceStore
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(HostRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class, ShadowInputSurface::class])
class UploadApiHandlerTest {
    private val server = UploadServer()
    private val handler = UploadApiHandler()
    private val manager = ServiceRegistry.sessionManager()
    private lateinit var name: String

    @Before
    fun setUp() {
        server.trust()
        PreferenceStore.putString(server.initResponse, "SDK_INIT_RESPONSE")
        PreferenceStore.putString("{\"mobileDataAllowed\":true}", "SDK_RECORDING_SETTINGS")
        // Any session left over from an earlier test is marked closed, so startRecord opens a new
        // one with its own name.
        manager.currentSession?.isClosed?.set(true)
        name = manager.startRecord().sessionName
        FileUtils.getRecordFile(true, false, name, "0", "session.txt").writeText("{\"session_start\":5,\"session_duration\":7}")
        // The leading space and trailing newline are dropped: the upload query expects duration
        // "1500".
        FileUtils.getDurationFile(name, "0", true).writeText(" 1500\n")
        FileUtils.getRecordingFile(name, "0").writeText("mp4")
    }

    @After
    fun close() = server.close()

    private fun vid() = ServiceRegistry.visitorIdStore.value.getVisitorId(name)

    private fun identity() = manager.currentSession!!.recordIdentities["0"]!!

    @Test
    fun uploadRecording() {
        // Environment code 0 makes the query carry the alfa manager host.
        SdkEnvironment.serverEnvironment = ServerEnvironment(0)
        handler.uploadRecording(name, "0", true)
        val write = server.next(server.writes)!!
        // The multipart parts arrive in this order: file, event_data, record_data.
        assertEquals(listOf("file", "event_data", "record_data"), write.parts.map { it.first })
        val query = mapOf("group" to "group-1", "rid" to identity().recordId, "vid" to vid(), "serverHost" to "manager.alfa.smartlook.com", "duration" to "1500")
        assertEquals(query, write.query)
    }

    @Test
    fun uploadEventsBatch() {
        PreferenceStore.putString("key-1", "SDK_SETTING_KEY")
        val batch = File.createTempFile("batch", ".json")
        handler.uploadEventsBatch(batch, null, EventsRequest(listOf(Event("view", 9, mapOf("name" to "home")))), true, "0", name)
        val received = server.next(server.events)!!
        assertEquals("home", JSONArray(received.body).getJSONObject(0)["name"])
        val query = mapOf("rid" to identity().recordId, "sid" to identity().sessionId, "vid" to vid(), "key" to "key-1", "group" to "group-1")
        assertEquals(query, received.query)
        // The batch file is deleted some time after the upload returns, so the test waits before
        // checking.
        Thread.sleep(500)
        assertFalse(batch.exists())
        // a closed session's events go out under its own ids
        manager.currentSession!!.isClosed.set(true)
        // A new record starts, but the batch is sent for the closed session `name`, and its rid
        // has to match the first query.
        manager.startRecord()
        handler.uploadEventsBatch(null, null, EventsRequest(listOf(Event("view", 9, emptyMap()))), false, "0", name)
        assertEquals(query["rid"], server.next(server.events)!!.query["rid"])
    }

    @Test
    fun brokenRecord() {
        FileUtils.delete(FileUtils.getSessionDir(false, name))
        handler.uploadRecording(name, "0", true)
        // With the session directory gone, the first call still counts one recording upload;
        // nothing is written to the server.
        assertEquals(1, manager.currentSession!!.recordingUploads.get())
        handler.uploadRecording(name, "0", false)
        // The second call, with false, leaves no visitor id for the session.
        assertNull(vid())
        assertNull(server.writes.poll(1, SECONDS))
    }

    @Test
    fun settingsFromInitAnswer() {
        PreferenceStore.putString(null, "SDK_INIT_RESPONSE")
        PreferenceStore.putString(null, "SDK_RECORDING_SETTINGS")
        PreferenceStore.putString("native", "INTERNAL_RENDERING_MODE")
        server.powerUser = false
        server.mobileDataAllowed = true
        SdkEnvironment.initUrl = server.initUrl
        manager.currentSession!!.isClosed.set(true)
        val session = manager.session()
        // Polls for up to 250 × 20 ms = 5 s until the init answer has given the new session its
        // config.
        repeat(250) { if (session.config == null) Thread.sleep(20) }
        Smartlook().setRenderingMode(RenderingMode.WIREFRAME, null)
        // With powerUser false in the server answer, the wireframe request leaves the stored mode
        // at "native".
        assertEquals("native", PreferenceStore.getInternalRenderingMode())
        handler.uploadRecording(name, "0", false)
        assertNotNull(server.next(server.writes))
    }

    @Test
    fun noWifiSkips() {
        // With mobile data disallowed in the recording settings, no write reaches the server
        // within the second polled.
        PreferenceStore.putString("{\"mobileDataAllowed\":false}", "SDK_RECORDING_SETTINGS")
        handler.uploadRecording(name, "0", true)
        assertNull(server.writes.poll(1, SECONDS))
    }

    @Test
    fun stopRecordingUploads() {
        PreferenceStore.putString(null, "SDK_INIT_RESPONSE")
        manager.currentSession!!.isClosed.set(true)
        SdkEnvironment.initUrl = server.initUrl
        // Registers a baseline AVC encoder so that setup can record video under the shadow
        // encoder.
        ShadowSurfaceEncoder.addEncoder("c2.avc", CodecProfileLevel.AVCProfileBaseline)
        val sdk = Smartlook()
        SmartlookSetup.isSetupDone = false
        sdk.setup2(Smartlook.SetupOptions("alfa_k", 10, activity = Robolectric.setupActivity(Activity::class.java), crashTrackingMode = CrashTrackingMode.DISABLE))
        val session = manager.currentSession!!
        // Waits up to 500 × 20 ms = 10 s for the session config and the record's config_raw.txt
        // before tracking and stopping.
        repeat(500) { if (session.config == null || !FileUtils.getRecordFile(false, true, session.name, "0", "config_raw.txt").exists()) Thread.sleep(20) }
        sdk.trackViewByName("home", "activity", "enter")
        sdk.stopRecording()
        val write = server.next(server.writes)!!
        assertEquals(0x65, write.parts[0].second[4].toInt())
        assertEquals("manager.alfa.smartlook.com", write.query["serverHost"])
        assertEquals("home", JSONArray(server.next(server.events)!!.body).getJSONObject(0)["name"])
    }
}

package app.upload.session

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import core.SdkEnvironment
import core.ServiceRegistry
import event.Event
import host.UploadServer
import model.EventsRequest
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import server.ServerEnvironment
import util.AppContextHolder
import util.FileUtils
import util.PreferenceStore
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UploadApiHandlerTest {
    private val server = UploadServer()
    private val handler = UploadApiHandler()
    private val manager = ServiceRegistry.sessionManager()
    private lateinit var name: String

    @Before
    fun setUp() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        server.trust()
        PreferenceStore.putString(server.initResponse, "SDK_INIT_RESPONSE")
        PreferenceStore.putString("{\"mobileDataAllowed\":true}", "SDK_RECORDING_SETTINGS")
        manager.currentSession?.isClosed?.set(true)
        name = manager.startRecord().sessionName
    }

    @After
    fun tearDown() = server.close()

    private fun writeRecord() {
        FileUtils.getRecordFile(true, false, name, "0", "session.txt").writeText("{\"session_start\":5,\"session_duration\":7}")
        FileUtils.getDurationFile(name, "0", true).writeText(" 1500\n")
        FileUtils.getRecordingFile(name, "0").writeBytes(byteArrayOf(0, 13, 10, -1))
    }

    private fun vid() = ServiceRegistry.visitorIdStore.value.getVisitorId(name)

    @Test
    fun uploadRecordingSendsPartsAndQuery() {
        SdkEnvironment.serverEnvironment = ServerEnvironment(0)
        writeRecord()
        handler.uploadRecording(name, "0", true)
        val write = server.next(server.writes)!!
        assertEquals(listOf("file", "event_data", "record_data"), write.parts.map { it.first })
        assertEquals(listOf<Byte>(0, 13, 10, -1), write.parts[0].second.toList())
        val rid = manager.currentSession!!.recordIdentities["0"]!!.recordId!!
        val query = mapOf("group" to "group-1", "rid" to rid, "vid" to vid(), "serverHost" to "manager.alfa.smartlook.com", "duration" to "1500")
        assertEquals(query, write.query)
    }

    @Test
    fun uploadEventsBatchSendsEventsAndDeletesBatch() {
        PreferenceStore.putString("key-1", "SDK_SETTING_KEY")
        val batch = File.createTempFile("batch", ".json")
        handler.uploadEventsBatch(batch, null, EventsRequest(listOf(Event("view", 9, mapOf("name" to "home")))), true, "0", name)
        val received = server.next(server.events)!!
        assertEquals("home", JSONArray(received.body).getJSONObject(0).getString("name"))
        val identity = manager.currentSession!!.recordIdentities["0"]!!
        val query = mapOf("rid" to identity.recordId, "sid" to identity.sessionId, "vid" to vid(), "key" to "key-1", "group" to "group-1")
        assertEquals(query, received.query)
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (batch.exists() && System.nanoTime() < deadline) Thread.sleep(20)
        assertFalse(batch.exists())
    }

    @Test
    fun brokenRecordTellsActiveSessionOrDiscardsSession() {
        handler.uploadRecording(name, "0", true)
        assertEquals(1, manager.currentSession!!.recordingUploads.get())
        handler.uploadRecording(name, "0", false)
        assertNull(vid())
        assertNull(server.writes.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun noWifiWithoutMobileDataSkips() {
        PreferenceStore.putString("{\"mobileDataAllowed\":false}", "SDK_RECORDING_SETTINGS")
        writeRecord()
        handler.uploadRecording(name, "0", true)
        assertNull(server.writes.poll(1, TimeUnit.SECONDS))
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        assertFalse(handler.shouldSkipUpload(true))
        assertTrue(FileUtils.getRecordingFile(name, "0").exists())
    }
}

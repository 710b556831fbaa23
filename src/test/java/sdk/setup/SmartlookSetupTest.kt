/*
 * Tests Smartlook setup and the APIs that depend on it: options parsing, consistency wipes, frame
 * rate and key handling, crash and network hooks, rendering and tracking modes, session URLs,
 * recording and Segment middleware. Setup runs once per process unless SmartlookSetup.isSetupDone
 * is reset, so each setup call clears it first. The default uncaught-exception handler is saved
 * when the test class is created and restored after each test, because setup can replace it.
 */
package sdk.setup

import android.app.Activity
import com.segment.analytics.Middleware
import com.segment.analytics.integrations.*
import com.smartlook.sdk.smartlook.*
import com.smartlook.sdk.smartlook.Smartlook.SetupOptions
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode.*
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingMode.*
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingModeOption as O
import com.sun.net.httpserver.HttpServer
import core.SdkEnvironment
import core.ServiceRegistry as R
import crash.CrashHandler
import framerate.FrameRate
import host.HostRunner
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import util.*
import util.PreferenceStore as P

@RunWith(HostRunner::class)
class SmartlookSetupTest {
    private val sl = Smartlook()
    private val sm = R.sessionManager()
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before fun init() {
        SmartlookSetup.isSetupDone = false
    }

    @After fun restore() = Thread.setDefaultUncaughtExceptionHandler(handler)

    /**
     * Crash tracking defaults to DISABLE so that most tests leave the default handler alone.
     */
    private fun setup(key: String = "k", fps: Int? = null, crash: CrashTrackingMode? = CrashTrackingMode.DISABLE, activity: Activity? = null) {
        SmartlookSetup.isSetupDone = false
        sl.setup2(SetupOptions(key, fps, crashTrackingMode = crash, activity = activity))
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), then fails the test.
     */
    private fun waitFor(ok: () -> Boolean) {
        repeat(100) { if (ok()) return else Thread.sleep(50) }
        fail()
    }

    private fun options(key: String, rest: String = ""","Fps":3,"StartNewSession":true,"StartNewSessionAndUser":true""") =
        SmartlookSetup.buildSetupOptions("""{"ApiKey":"$key"$rest}""")

    @Test fun buildSetupOptions() {
        assertEquals(SetupOptions("k", 3, startNewSession = true), options("k").build())
        // With an empty rest, the JSON is valid but lacks Fps and the flags, and building throws
        // JSONException. An empty ApiKey throws IllegalArgumentException.
        assertThrows(org.json.JSONException::class.java) { options("k", "") }
        assertThrows(IllegalArgumentException::class.java) { options("") }
    }

    @Test fun setupWithNothingSetByHand() {
        sl.setup2(options("k").build().copy(crashTrackingMode = CrashTrackingMode.DISABLE))
        assertTrue(SmartlookSetup.isSetupComplete() && AppContextHolder.appContext === RuntimeEnvironment.getApplication())
    }

    @Test fun setup2() {
        setup("")
        P.putString("""{"group":{"id":"g"}}""", "SDK_INIT_RESPONSE")
        // The empty-key setup above does not prevent this call from completing setup with key "k".
        // Asking for a new session and user clears the stored init response.
        sl.setup2(SetupOptions("k", startNewSessionAndUser = true, crashTrackingMode = CrashTrackingMode.DISABLE))
        // Made after setup has completed, so the stored key stays "k".
        sl.setup2(SetupOptions("other"))
        assertTrue(SmartlookSetup.isSetupComplete())
        assertEquals(null to "k", P.getString("SDK_INIT_RESPONSE") to P.getString("SDK_SETTING_KEY"))
    }

    @Test fun consistencyWipe() {
        File(FileUtils.rootPath, "s").mkdirs()
        P.putString("{", "SDK_VIDEO_SIZE")
        setup()
        // Setup removes both the malformed stored video size and the leftover directory under the
        // root path.
        assertFalse(P.getString("SDK_VIDEO_SIZE") != null || File(FileUtils.rootPath, "s").exists())
    }

    @Test fun fpsAndKeys() {
        // Null, 11 and 0 fall back to 2 and keep frame-rate changes allowed; 5 is used as given
        // and fixes the rate.
        for ((fps, rate) in listOf(null to 2, 11 to 2, 0 to 2, 5 to 5)) {
            setup(fps = fps)
            assertEquals(rate to (fps != 5), FrameRate.frameRate to FrameRate.allowFrameRateChange)
        }
        // The key prefix picks the server environment (alfa 0, beta 1) and is stripped, leaving
        // "k" as the stored key.
        for ((key, env) in listOf("alfa_k" to 0, "beta_k" to 1)) {
            setup(key)
            assertEquals(env to "k", SdkEnvironment.serverEnvironment.code to P.getString("SDK_SETTING_KEY"))
        }
    }

    @Test fun crashTracking() {
        var handed: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed = e }
        // Writes one crash file, which setup with crash tracking enabled is expected to process
        // until the directory is empty.
        CrashHandler().record(Thread.currentThread(), Error())
        setup(crash = null)
        waitFor { CrashHandler.crashDir().list()!!.isEmpty() }
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), Error())
        // The installed handler writes one new crash file and still passes the error on to the
        // previous handler.
        assertTrue(handed is Error && CrashHandler.crashDir().list()!!.size == 1)
    }

    @Test fun crashTrackingSkipped() {
        // With an always-present class listed as a crash reporter, setup leaves the default
        // handler untouched; the entry is removed again right after.
        CrashHandler.crashReporterClasses += "kotlin.Unit"
        setup(crash = null)
        CrashHandler.crashReporterClasses -= "kotlin.Unit"
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
    }

    @Test fun networkMonitoring() {
        setup()
        val m = R.networkMonitor.value
        // Fires onAvailable on the single registered callback so the monitor reports connected.
        Shadows.shadowOf(m.connectivityManager).networkCallbacks.single().onAvailable(m.connectivityManager.activeNetwork!!)
        assertTrue(m.isConnected)
    }

    @Test fun renderingMode() {
        setup()
        sl.setRenderingMode(WIREFRAME, O.ICON_BLUEPRINT)
        // The option given with WIREFRAME is recorded as the mode of the latest rendering-mode
        // event.
        assertEquals("icon_blueprint", sm.session().renderingModeEvents.last().mode)
        P.putString("""{"powerUser":false}""", "SDK_OPTIONS")
        sl.setRenderingMode(WIREFRAME, null)
        // With powerUser false, WIREFRAME with a null option stores "icon_blueprint"; NATIVE then
        // clears the stored internal mode.
        assertEquals("icon_blueprint", P.getInternalRenderingMode())
        sl.setRenderingMode(NATIVE, O.BLUEPRINT)
        assertNull(P.getInternalRenderingMode())
    }

    @Test fun eventTrackingModes() {
        setup()
        sl.setEventTrackingModes(listOf(IGNORE_VIEWS, FULL_TRACKING))
        assertEquals(2, P.preferences().getInt("EVENT_TRACKING_MODE", 0))
        // The latest tracking-mode event carries the first mode in the list.
        assertEquals(IGNORE_VIEWS, sm.session().trackingModeEvents.last().mode)
    }

    @Test fun viewsAfterSetup() {
        val events = sm.session().viewEvents
        sl.trackViewByName("b", null, "enter")
        // A view tracked before setup is dropped, not queued.
        assertFalse(events.any { it.name == "b" })
        setup()
        sl.trackViewByName("v", "activity", "enter")
        // The type string "activity" is stored in upper case.
        assertEquals("v ACTIVITY", events.last().run { "$name $type" })
    }

    @Test fun sessionUrlFromInit() {
        val init = """{"group":{"id":"g"},"dashboardSessionUrl":"u"}"""
        val server = HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.write(init.toByteArray()); it.close() }
        server.start()
        SdkEnvironment.initUrl = "http:/${server.address}/init"
        setup()
        // Clearing the current session makes sm.session() create a new one, which fetches the init
        // answer.
        sm.currentSession = null
        waitFor { sm.session().config?.group?.id == "g" }
        server.stop(0)
        // Passing true appends "?time=" and a value to the dashboard URL; false returns it bare.
        assertTrue(sl.getSessionUrl(true)!!.startsWith("u?time=") && sl.getSessionUrl(false) == "u")
        assertEquals(init, P.getString("SDK_INIT_RESPONSE"))
        sm.currentSession = null
        // The stored init response still supplies the URL after the session is cleared.
        assertEquals("u", sl.getSessionUrl(true))
    }

    @Test fun recording() {
        // A started activity lets setup begin recording right away.
        setup(activity = Robolectric.buildActivity(Activity::class.java).setup().get())
        val r = sm.activeRecord()!!
        val frame = FileUtils.getRecordFile(false, true, r.sessionName, r.order, "0.png")
        waitFor { File(frame.parent, "config_raw.txt").exists() }
        sl.stopRecording()
        // Stopping shuts down the recording executor, leaves the first frame written and clears
        // the active record.
        assertTrue(R.recordingManager.value.executor.isShutdown && frame.length() > 0 && sm.activeRecord() == null)
        sl.resumeActivityRecording()
        // Resuming starts a different record and a running executor; the second stop ends it for
        // later tests.
        assertTrue(sm.activeRecord() !== r && !R.recordingManager.value.executor.isShutdown)
        sl.stopRecording()
    }

    @Test fun segmentMiddleware() {
        setup()
        val payload = ScreenPayload.Builder().name("h").anonymousId("a").build()
        var out: BasePayload? = null
        val chain = object : Middleware.Chain {
            override fun payload() = payload
            override fun proceed(p: BasePayload) { out = p }
        }
        sl.createSegmentMiddleware(null).intercept(chain)
        // A null list lets the screen call through as a view named "h" and passes the same payload
        // on.
        assertTrue(out === payload && sm.session().viewEvents.last().name == "h")
        val views = sm.session().viewEvents.size
        out = null
        sl.createSegmentMiddleware(emptyList()).intercept(chain)
        // An empty list passes the payload on without tracking a view.
        assertTrue(out === payload && sm.session().viewEvents.size == views)
    }
}

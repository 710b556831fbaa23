package sdk.setup

import android.app.Activity
import android.widget.TextView
import com.segment.analytics.Middleware
import com.segment.analytics.integrations.BasePayload
import com.segment.analytics.integrations.ScreenPayload
import com.smartlook.sdk.smartlook.CrashTrackingMode
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode.*
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingMode.*
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingModeOption
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import com.sun.net.httpserver.HttpServer
import core.SdkEnvironment
import core.ServiceRegistry
import crash.CrashHandler
import crash.CrashUncaughtHandler
import framerate.FrameRate
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONException
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.JsonParsing
import recording.VideoConfig
import util.AppContextHolder
import util.FileUtils
import util.PreferenceStore as P

@RunWith(RobolectricTestRunner::class)
class SmartlookSetupTest {
    private val sl = Smartlook()
    private val sessions = ServiceRegistry.sessionManager()
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun init() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        SmartlookSetup.isSetupDone = false
    }

    @After
    fun restore() = Thread.setDefaultUncaughtExceptionHandler(handler)

    private fun setup(key: String = "k", fps: Int? = null, crash: CrashTrackingMode? = CrashTrackingMode.DISABLE, activity: Activity? = null) {
        SmartlookSetup.isSetupDone = false
        sl.setup2(Smartlook.SetupOptions(key, fps, crashTrackingMode = crash, activity = activity))
    }

    private fun waitFor(ok: () -> Boolean) {
        repeat(100) { if (ok()) return else Thread.sleep(50) }
        fail()
    }

    @Test
    fun buildSetupOptions() {
        val o = SmartlookSetup.buildSetupOptions("""{"ApiKey":"k","Fps":3,"StartNewSession":true,"StartNewSessionAndUser":true}""")
        assertEquals(Smartlook.SetupOptions("k", 3, startNewSession = true), o.build())
        assertThrows(JSONException::class.java) { SmartlookSetup.buildSetupOptions("""{"ApiKey":"k"}""") }
        assertThrows(IllegalArgumentException::class.java) {
            SmartlookSetup.buildSetupOptions("""{"ApiKey":"","Fps":1,"StartNewSession":false,"StartNewSessionAndUser":false}""")
        }
    }

    @Test
    fun setup2() {
        setup("")
        assertFalse(SmartlookSetup.isSetupComplete())
        P.putString("""{"group":{"id":"g"}}""", "SDK_INIT_RESPONSE")
        P.putString("v", "VISITOR_ID")
        sl.setup2(Smartlook.SetupOptions("k", startNewSessionAndUser = true, crashTrackingMode = CrashTrackingMode.DISABLE))
        sl.setup2(Smartlook.SetupOptions("other"))
        assertTrue(SmartlookSetup.isSetupComplete())
        assertEquals(listOf(null, null, "k"), listOf("SDK_INIT_RESPONSE", "VISITOR_ID", "SDK_SETTING_KEY").map(P::getString))
    }

    @Test
    fun consistencyWipe() {
        for ((config, size) in listOf("{}" to null, """{"width":1,"height":1,"fps":2,"frames":[]}""" to "{")) {
            FileUtils.getRecordFile(true, true, "s", "0", "config_raw.txt").writeText(config)
            P.putString(size, "SDK_VIDEO_SIZE")
            P.putBoolean("CONSISTENCY_CHECKED", false)
            P.putString("x", "SDK_DASHBOARD_SESSION_URL")
            setup()
            assertNull(P.getString("SDK_DASHBOARD_SESSION_URL"))
            assertFalse(File(FileUtils.rootPath, "s").exists())
        }
    }

    @Test
    fun fpsAndKeys() {
        for ((fps, rate, adapt) in listOf(Triple(null, 2, true), Triple(11, 2, true), Triple(0, 2, true), Triple(5, 5, false))) {
            setup(fps = fps)
            assertEquals(rate, P.preferences().getInt("SDK_FRAME_RATE", 0))
            assertEquals(adapt, FrameRate.allowFrameRateChange)
        }
        for ((key, env) in listOf("alfa_k" to 0, "beta_k" to 1)) {
            setup(key)
            assertEquals(env, SdkEnvironment.serverEnvironment.code)
            assertEquals("k", P.getString("SDK_SETTING_KEY"))
        }
    }

    @Test
    fun crashTracking() {
        var handed: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed = e }
        val old = File(CrashHandler.crashDir().apply { mkdirs() }, "1.txt").apply { writeText("x") }
        setup(crash = null)
        waitFor { !old.exists() }
        val e = RuntimeException()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), e)
        assertSame(e, handed)
        assertEquals(1, CrashHandler.crashDir().list()!!.size)
    }

    @Test
    fun crashTrackingSkippedForOtherReporter() {
        CrashHandler.crashReporterClasses += "java.lang.String"
        try {
            setup(crash = null)
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
            setup(crash = CrashTrackingMode.FORCE)
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashUncaughtHandler)
        } finally {
            CrashHandler.crashReporterClasses -= "java.lang.String"
        }
    }

    @Test
    fun networkMonitoring() {
        setup()
        val monitor = ServiceRegistry.networkMonitor.value
        val callback = shadowOf(monitor.connectivityManager).networkCallbacks.single()
        assertSame(monitor.networkCallback, callback)
        callback.onAvailable(monitor.connectivityManager.activeNetwork!!)
        assertTrue(monitor.isConnected)
        callback.onLost(monitor.connectivityManager.activeNetwork!!)
        assertFalse(monitor.isConnected)
    }

    @Test
    fun renderingMode() {
        setup()
        sl.setRenderingMode(WIREFRAME, RenderingModeOption.ICON_BLUEPRINT)
        assertEquals("icon_blueprint", sessions.session().renderingModeEvents.last().mode)
        sl.setRenderingMode(NATIVE, RenderingModeOption.BLUEPRINT)
        assertNull(P.getInternalRenderingMode())
        P.putString("""{"powerUser":false}""", "SDK_OPTIONS")
        sl.setRenderingMode(NO_RENDERING, null)
        sl.setRenderingMode(WIREFRAME, null)
        assertEquals("no_rendering", P.getInternalRenderingMode())
    }

    @Test
    fun eventTrackingModes() {
        setup()
        sl.setEventTrackingModes(listOf(IGNORE_VIEWS, FULL_TRACKING))
        assertEquals(2, P.preferences().getInt("EVENT_TRACKING_MODE", 0))
        assertEquals(IGNORE_VIEWS, sessions.session().trackingModeEvents.last().mode)
    }

    @Test
    fun views() {
        val events = sessions.session().viewEvents
        ServiceRegistry.recordingManager.value.recordingAllowed.set(false)
        sl.trackViewByName("before", null, "enter")
        sl.resumeActivityRecording()
        assertFalse(ServiceRegistry.recordingManager.value.recordingAllowed.get() || events.any { it.name == "before" })
        setup()
        sl.trackViewByName("v", "activity", "enter")
        assertEquals("v" to ViewType.ACTIVITY, events.last().run { name to type })
    }

    @Test
    fun sessionUrlFromInit() {
        val init = """{"group":{"id":"g"},"dashboardSessionUrl":"u"}"""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/init") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(init.toByteArray()) } }
        server.start()
        SdkEnvironment.initUrl = "http://127.0.0.1:${server.address.port}/init"
        try {
            setup()
            sessions.currentSession = null
            val session = sessions.session()
            waitFor { session.config?.group?.id == "g" }
            Thread.sleep(2)
            assertEquals(init, P.getString("SDK_INIT_RESPONSE"))
            assertTrue(sl.getSessionUrl(true)!!.startsWith("u?time="))
            assertEquals("u", sl.getSessionUrl(false))
        } finally {
            server.stop(0)
            SdkEnvironment.initUrl = null
        }
    }

    @Test
    fun recording() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(TextView(activity).apply { text = "hi" })
        setup(activity = activity)
        val record = sessions.activeRecord()!!
        val config = FileUtils.getRecordFile(false, true, record.sessionName, record.order, "config_raw.txt")
        waitFor { config.exists() }
        sl.stopRecording()
        val manager = ServiceRegistry.recordingManager.value
        assertTrue(manager.executor.awaitTermination(1, java.util.concurrent.TimeUnit.SECONDS) && sessions.activeRecord() == null)
        val data = JsonParsing.parse(config.readText(), VideoConfig.Data)!!
        assertTrue(data.size.width > 1 && File(config.parent, data.frames[0].file).length() > 0)
        assertTrue(FileUtils.getDurationFile(record.sessionName, record.order, false).exists())
    }

    @Test
    fun segmentMiddleware() {
        setup()
        val payload = ScreenPayload.Builder().name("home").anonymousId("a").build()
        var proceeded: BasePayload? = null
        sl.createSegmentMiddleware(null).intercept(object : Middleware.Chain {
            override fun payload() = payload
            override fun proceed(p: BasePayload) { proceeded = p }
        })
        assertSame(payload, proceeded)
        assertEquals("home", sessions.session().viewEvents.last().name)
    }
}

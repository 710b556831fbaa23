/*
 * Starts the recording SDK from a set of setup options and exposes the calls that drive it
 * afterwards. setup2 works through the options in a fixed order: preference resets, event tracking
 * modes, a check that stored files and preferences can be read, frame rate, rendering mode, crash
 * hooks, network callback, recording start and API-key routing. Most state lives in
 * PreferenceStore, FrameRate, SdkEnvironment and services resolved lazily from ServiceRegistry.
 * The companion flag isSetupDone is set only after a full successful run. Methods guarded by
 * isSetupComplete do nothing until then.
 */
package sdk.setup

import analytics.AnalyticsManager
import android.os.Build
import android.text.TextUtils
import com.segment.analytics.Middleware
import com.smartlook.sdk.smartlook.CrashTrackingMode
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingMode
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingModeOption
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import com.smartlook.sdk.smartlook.integrations.segment.SegmentMiddlewareOption
import com.smartlook.sdk.smartlook.util.annotations.LogAspect
import config.InitResponse
import config.SdkConfig
import core.SdkEnvironment
import core.ServiceRegistry
import crash.CrashHandler
import crash.CrashReporter
import crash.CrashUncaughtHandler
import crash.ReporterCallback
import crash.ReporterThread
import events.RenderingModeEvent
import events.TrackingModeEvent
import framerate.FrameRate
import java.io.File
import network.NetworkMonitor
import network.NetworkStateCallback
import org.json.JSONObject
import parsing.JsonParsing
import recording.RecordingManager
import recording.VideoConfig
import segment.SegmentComponent
import segment.SegmentMiddlewareImpl
import server.ServerEnvironment
import session.SessionManager
import state.SessionStateHolder
import storage.VideoStorage
import util.AppContextHolder
import util.FileUtils
import util.Logger
import util.PreferenceStore
import util.VisitorIdStore
import video.VideoSize

/**
 * isSetupDone lives in the companion, so it is shared by every instance. One successful setup2 on
 * any instance makes later setup2 calls return at once and opens the guarded methods on all
 * instances.
 */
abstract class SmartlookSetup {

    @JvmField
    var label: String? = null

    /**
     * Each service is looked up in ServiceRegistry on first access only, so building this object
     * does not touch the registry.
     */
    private val crashHandler: CrashHandler by lazy { ServiceRegistry.crashHandler.value }
    private val crashReporter: CrashReporter by lazy { ServiceRegistry.crashReporter.value }
    private val networkMonitor: NetworkMonitor by lazy { ServiceRegistry.networkMonitor.value }
    val recordingManager: RecordingManager by lazy { ServiceRegistry.recordingManager.value }
    val analyticsManager: AnalyticsManager by lazy { ServiceRegistry.analyticsManager() }
    val sessionManager: SessionManager by lazy { ServiceRegistry.sessionManager() }
    val sessionStateHolder: SessionStateHolder by lazy { ServiceRegistry.sessionStateHolder.value }
    private val visitorIdStore: VisitorIdStore by lazy { ServiceRegistry.visitorIdStore.value }
    val videoStorage: VideoStorage by lazy { ServiceRegistry.videoStorage.value }
    private val settingsHolder by lazy { ServiceRegistry.settingsHolder() }

    private val segmentComponent: SegmentComponent by lazy { ServiceRegistry.segmentComponent.value }

    /**
     * A null option list falls back to ENABLE_DEFAULT alone. An empty list is kept as it is and
     * yields a middleware with no option codes. The run receiver is only used here to force
     * segmentComponent to be created first.
     */
    fun createSegmentMiddleware(segmentOptions: List<SegmentMiddlewareOption>?): Middleware = segmentComponent.run {
        val optionCodes = segmentOptions?.map { it.code } ?: listOf(SegmentMiddlewareOption.ENABLE_DEFAULT.code)

        SegmentMiddlewareImpl(optionCodes)
    }

    /**
     * isSetupDone is set only on the last line, so an early return (for example an empty API key)
     * leaves setup open to be retried.
     */
    fun setup2(setupOptions: Smartlook.SetupOptions) {
        if (isSetupDone) {
            return
        }
        // The application context is stored before any PreferenceStore access below.
        setupOptions.activity?.let { AppContextHolder.appContext = it.applicationContext }

        val smartlookAPIKey = setupOptions.smartlookAPIKey

        if (TextUtils.isEmpty(smartlookAPIKey)) {
            Logger.w(LogAspect.PUBLIC, "Smartlook", "Smartlook api key cannot be empty!")
            return
        }

        // Either new-session flag drops the stored init response. Only startNewSessionAndUser also
        // resets the visitor id.
        if (setupOptions.startNewSession || setupOptions.startNewSessionAndUser) {
            val editor = PreferenceStore.preferences().edit()
            editor.remove("SDK_INIT_RESPONSE")
            editor.apply()

            if (setupOptions.startNewSessionAndUser) {
                visitorIdStore.reset()
            }
        }

        // An empty list is replaced by FULL_TRACKING. setEventTrackingModes would produce the same
        // FULL_TRACKING code for an empty list anyway.
        if (setupOptions.eventTrackingModes.isNotEmpty()) {
            setEventTrackingModes(setupOptions.eventTrackingModes)
        } else {
            setEventTrackingModes(
                listOf(EventTrackingMode.FULL_TRACKING)
            )
        }

        // The check is skipped only when the stored version equals this literal and the flag was
        // set by an earlier run.
        if ("1.7.0-native-x" == PreferenceStore.getString("LAST_KNOWN_SDK_VERSION") &&
            PreferenceStore.preferences().getBoolean("CONSISTENCY_CHECKED", false)
        ) {
            Logger.d(LogAspect.CONSISTENCY, "Consistency", "SDK files and preferences consistency already checked.")
        } else {
            // If any of these seven stored entries cannot be parsed as its type, consistent stays
            // false and everything is wiped.
            val preferencesParsable =
                PreferenceStore.canParse("FOLDER_SIZE", FileUtils.FolderSizeInfo.Companion) &&
                    PreferenceStore.canParse("SDK_VIDEO_SIZE", VideoSize.Companion) &&
                    PreferenceStore.canParse("SDK_INIT_RESPONSE", InitResponse.Companion) &&
                    PreferenceStore.canParse("SDK_ANALYTICS_SETTINGS", SdkConfig.AnalyticsSettings.Companion) &&
                    PreferenceStore.canParse("SDK_RECORDING_SETTINGS", SdkConfig.RecordingSettings.Companion) &&
                    PreferenceStore.canParse("SDK_OPTIONS", SdkConfig.Options.Companion) &&
                    PreferenceStore.canParse("SDK_CONSENT", SdkConfig.Consent.Companion)
            val rootPath = FileUtils.rootPath

            var consistent = false
            if (preferencesParsable) {
                // A missing or empty root folder, missing images, or a missing config file all
                // count as consistent. Only an unparsable config_raw.txt fails the file side.
                // File.listFiles gives no fixed order, so "first" depends on the filesystem.
                val rootFiles = File(rootPath).listFiles()
                // only the first recorded video config is checked against the stored preferences
                consistent = if (rootFiles != null && rootFiles.isNotEmpty()) {
                    val imageFiles = File(rootFiles[0], "video_images").listFiles()
                    if (imageFiles != null && imageFiles.isNotEmpty()) {
                        val rawConfig = FileUtils.readText(File(imageFiles[0], "config_raw.txt"))
                        if (rawConfig != null) {
                            JsonParsing.canParse(rawConfig, VideoConfig.Data.Companion)
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            }

            if (consistent) {
                Logger.d(LogAspect.CONSISTENCY, "Consistency", "SDK files and preferences are consistent.")
            } else {
                Logger.i(
                    LogAspect.CONSISTENCY,
                    "Consistency",
                    "SDK files and preferences are inconsistent -> removing all"
                )
                // The clear runs before CONSISTENCY_CHECKED is written below, so the flag survives
                // the wipe.
                PreferenceStore.preferences().edit().clear().apply()
                FileUtils.deleteFiles(File(rootPath).listFiles())
            }
            PreferenceStore.putBoolean("CONSISTENCY_CHECKED", true)
        }

        // Stores the version string that the check above compares against, so later runs with the
        // same version skip the check.
        PreferenceStore.putString("1.7.0-native-x", "LAST_KNOWN_SDK_VERSION")

        PreferenceStore.putBoolean("ADAPTIVE_FRAMERATE_ENABLED", setupOptions.adaptiveFramerateEnabled)

        val allowExperimentalSDK = setupOptions.experimental
        // The left operand of each comparison is the literal "nativeapp".
        val isGameEngine = "nativeapp" == "unreal"
            || "nativeapp" == "unity"
            || "nativeapp" == "unityLite"
            || "nativeapp" == "cocos"
            || "nativeapp" == "flutter"
        PreferenceStore.preferences()
            .edit().putBoolean("SDK_EXPERIMENTAL", allowExperimentalSDK).apply()

        // GL surface capture is on whenever the experimental flag or isGameEngine holds.
        val useGlSurfaceCapture = isGameEngine || allowExperimentalSDK
        PreferenceStore.preferences()
            .edit().putBoolean("GL_SURFACE_CAPTURE", useGlSurfaceCapture).apply()

        // Only 1..10 fps is taken as a fixed rate. For example, fps=5 gives frameRate 5 with
        // changes disallowed. fps=15 or null gives the default rate with changes allowed, and 15
        // also logs a warning.
        val fps = setupOptions.fps
        if (fps == null) {
            FrameRate.allowFrameRateChange = true
            FrameRate.frameRate = FrameRate.defaultFrameRate()
        } else if (fps !in 1..10) {
            FrameRate.allowFrameRateChange = true
            FrameRate.frameRate = FrameRate.defaultFrameRate()
            Logger.w(
                LogAspect.PUBLIC,
                "b",
                String.format(
                    "Framerate has to be in range between min: %d fps - max: %d fps -> using default: %d fps",
                    1, 10, FrameRate.defaultFrameRate()
                )
            )
        } else {
            FrameRate.allowFrameRateChange = false
            FrameRate.frameRate = fps
        }

        Logger.d(
            LogAspect.PRIVATE,
            "b",
            String.format(
                "Frame rate setup: frameRate=[%d] allowFrameRateChange=[%s]",
                FrameRate.frameRate,
                FrameRate.allowFrameRateChange.toString()
            )
        )
        // The frame rate chosen above, whether fixed or default, is what gets persisted.
        PreferenceStore.preferences().edit().putInt("SDK_FRAME_RATE", FrameRate.frameRate).apply()

        val renderingMode = setupOptions.renderingMode
        if (renderingMode != null) {
            setRenderingMode(renderingMode, setupOptions.renderingModeOption)
        } else {
            setRenderingMode(RenderingMode.NATIVE, null)
        }

        val crashTrackingMode = setupOptions.crashTrackingMode
        // The reference comparison works because enum entries are singletons. A null mode counts
        // as "not DISABLE" and enables tracking.
        val shouldEnableCrashTracking = crashTrackingMode !== CrashTrackingMode.DISABLE

        if (shouldEnableCrashTracking) {
            var shouldSkipSetup = false

            // With FORCE the classpath probe is skipped and the handlers are installed regardless.
            if (crashTrackingMode !== CrashTrackingMode.FORCE) {
                // Returns true as soon as any listed class name loads. Any load failure counts as
                // absent.
                fun isCrashReporterAvailable(): Boolean =
                    CrashHandler.crashReporterClasses.any { className ->
                        try {
                            Class.forName(className)
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }

                // another crash reporter on the classpath takes precedence unless tracking is forced
                shouldSkipSetup = isCrashReporterAvailable()
            }

            if (shouldSkipSetup) {
                Logger.d(LogAspect.PUBLIC, "CrashTracking", "Smartlook crash tracking disabled.")
            } else {
                val handler = crashHandler
                // The current default handler is saved on crashHandler before it is replaced by
                // the wrapping CrashUncaughtHandler.
                handler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(CrashUncaughtHandler(handler))

                val reporterThread = ReporterThread(ReporterCallback(crashReporter))
                reporterThread.enabled = true
                reporterThread.start()
            }
        } else {
            Logger.d(LogAspect.PUBLIC, "CrashTracking", "Smartlook crash tracking disabled.")
        }

        val monitor = networkMonitor
        // registerDefaultNetworkCallback exists only from API 24, so older devices get no callback
        // at all.
        if (Build.VERSION.SDK_INT >= 24) {
            monitor.networkCallback = NetworkStateCallback(monitor)
            try {
                monitor.connectivityManager.registerDefaultNetworkCallback(monitor.networkCallback)
            } catch (e: Exception) {
                // network monitoring stays off when the callback cannot be registered
            }
        }

        val activity = setupOptions.activity
        // prepare always runs. attach follows only when an activity was supplied; otherwise
        // recording waits for a later attach.
        if (activity != null) {
            val manager = recordingManager
            manager.prepare()
            manager.attach(activity)
        } else {
            recordingManager.prepare()
        }

        when {
            // replace removes every occurrence of the prefix, not only the leading one. For
            // example, "alfa_key" is stored as "key" with ServerEnvironment(0). A key with neither
            // prefix is stored unchanged and the environment is left as it was.
            smartlookAPIKey.startsWith("alfa_") -> {
                SdkEnvironment.serverEnvironment = ServerEnvironment(0)
                PreferenceStore.putString(smartlookAPIKey.replace("alfa_", ""), "SDK_SETTING_KEY")
            }
            smartlookAPIKey.startsWith("beta_") -> {
                SdkEnvironment.serverEnvironment = ServerEnvironment(1)
                PreferenceStore.putString(smartlookAPIKey.replace("beta_", ""), "SDK_SETTING_KEY")
            }
            else -> {
                PreferenceStore.putString(smartlookAPIKey, "SDK_SETTING_KEY")
            }
        }

        isSetupDone = true
    }

    /**
     * Both guards return without touching the stored mode. Invalid combinations further down still
     * reach setInternalRenderingMode with null.
     */
    fun setRenderingMode(
        renderingMethod: RenderingMode?,
        renderingModeOption: RenderingModeOption?
    ) {
        if (renderingMethod == RenderingMode.WIREFRAME &&
            "nativeapp" !in arrayOf("nativeapp", "nativeappTest", "react", "reactLite")
        ) {
            Logger.w(
                LogAspect.PUBLIC,
                "Smartlook",
                "setRenderingMethod(): Wireframe rendering mode only allowed on Native and React!"
            )
            return
        }

        // When no SDK options are stored yet, the power-user restriction is not applied.
        val sdkOptions = PreferenceStore.getSdkOptions()
        if (sdkOptions != null && !sdkOptions.powerUser && renderingMethod == RenderingMode.WIREFRAME) {
            Logger.w(
                LogAspect.PUBLIC,
                "Smartlook",
                "setRenderingMethod(): Only POWER users can change rendering mode!"
            )
            return
        }

        val result: String? = when (renderingMethod) {
            null -> {
                Logger.w(
                    LogAspect.PUBLIC,
                    "Smartlook",
                    "setRenderingMethod(): You have entered invalid rendering method!"
                )
                null
            }

            RenderingMode.NATIVE,
            RenderingMode.NO_RENDERING -> {
                // NATIVE and NO_RENDERING take no option. Passing one gives a null result instead
                // of the mode's code.
                when {
                    renderingModeOption != null -> {
                        Logger.w(
                            LogAspect.PUBLIC,
                            "Smartlook",
                            "setRenderingMethod(): Invalid combination of renderingMode and renderingModeOption!"
                        )
                        null
                    }
                    else -> {
                        renderingMethod.code
                    }
                }
            }

            RenderingMode.WIREFRAME -> {
                // For WIREFRAME a missing option defaults to the plain "wireframe" string.
                when (renderingModeOption) {
                    null,
                    RenderingModeOption.WIREFRAME -> "wireframe"
                    RenderingModeOption.BLUEPRINT -> "blueprint"
                    RenderingModeOption.ICON_BLUEPRINT -> "icon_blueprint"
                }
            }

            else -> {
                Logger.w(
                    LogAspect.PUBLIC,
                    "Smartlook",
                    "setRenderingMethod(): You have entered invalid rendering method!"
                )
                null
            }
        }

        setInternalRenderingMode(result)
    }

    /**
     * Does nothing, apart from the warning logged by isSetupComplete, until setup has succeeded.
     */
    fun reportView(name: String, viewType: ViewType, viewState: ViewState) {
        if (isSetupComplete().not()) {
            return
        }

        sessionManager.trackView(name, viewType, viewState, true)
    }

    /**
     * @param withTimestamp if we want session URL to include the time elapsed since the session start
     */
    fun getSessionUrl(withTimestamp: Boolean): String? {
        val sessionUrl = PreferenceStore.getString("SDK_DASHBOARD_SESSION_URL")

        val currentTimestamp = System.currentTimeMillis()
        val sessionStartTimestamp = sessionManager.currentSession?.startTimestamp ?: currentTimestamp

        val duration = currentTimestamp.minus(sessionStartTimestamp)

        // An empty or missing stored URL is returned as it is, without the query.
        return if (!sessionUrl.isNullOrEmpty() && duration > 0L && withTimestamp) {
            "${sessionUrl}?time=${duration}"
        } else {
            sessionUrl
        }
    }

    fun trackViewByName(name: String, viewType: String?, viewState: String) {
        // A null viewType is passed to ViewType.fromString as an empty string.
        reportView(name, ViewType.fromString(viewType ?: ""), ViewState.fromString(viewState))
    }

    /**
     * Each code is XORed with FULL_TRACKING's code, ORed together, then XORed back, which by De
     * Morgan yields the bitwise AND of the codes within FULL_TRACKING's bits. For example, with an
     * assumed mask 111 and modes 011 and 110: 100 | 001 = 101, and 101 xor 111 = 010. An empty
     * list gives the FULL_TRACKING code.
     */
    fun setEventTrackingModes(eventTrackingModes: List<EventTrackingMode>) {
        val invertedModes = eventTrackingModes
            .map { (it.code.toInt() xor EventTrackingMode.FULL_TRACKING.code.toInt()).toByte() }

        var merged = 0
        for (invertedMode in invertedModes) {
            merged = merged or invertedMode.toInt()
        }

        val fullTracking = EventTrackingMode.FULL_TRACKING
        val mergedModes = (merged xor fullTracking.code.toInt()).toByte()

        PreferenceStore.preferences()
            .edit().putInt("EVENT_TRACKING_MODE", mergedModes.toInt()).apply()

        val manager = sessionManager
        val event = TrackingModeEvent(
            EventTrackingMode.fromCode(mergedModes),
            System.currentTimeMillis()
        )
        val session = manager.currentSession
        // The change is recorded as an event only on an open current session with full tracking
        // enabled. The preference is written either way.
        if (session != null && manager.analyticsManager.isTrackingEnabled(fullTracking)) {
            if (!session.isClosed.get()) {
                session.trackingModeEvents.add(event)
            }
        }
    }

    fun resumeActivityRecording() {
        if (isSetupComplete().not()) {
            return
        }

        // Re-allows recording. Re-attaches only when the remembered activity is still alive and no
        // record is active, so an ongoing record is not attached twice.
        val manager = recordingManager
        manager.recordingAllowed.set(true)
        val activity = manager.activityReference?.get()
        if (activity != null && manager.sessionManager().activeRecord() == null) {
            manager.attach(activity)
        }
    }

    /**
     * The event reads the mode back from the store rather than using the argument. Like
     * tracking-mode events, it is added only to an open session with full tracking enabled.
     */
    fun setInternalRenderingMode(renderingMode: String?) {
        PreferenceStore.putString(renderingMode, "INTERNAL_RENDERING_MODE")

        val manager = sessionManager
        val event = RenderingModeEvent(
            PreferenceStore.getInternalRenderingMode(),
            System.currentTimeMillis()
        )
        val session = manager.currentSession
        if (session != null) {
            val mode = EventTrackingMode.FULL_TRACKING
            if (manager.analyticsManager.isTrackingEnabled(mode)) {
                if (!session.isClosed.get()) {
                    session.renderingModeEvents.add(event)
                }
            }
        }
    }

    fun stopRecording() {
        if (isSetupComplete().not()) {
            return
        }

        // Without an active record nothing is stopped or reset.
        sessionManager.activeRecord() ?: return

        val manager = recordingManager
        manager.frameCount = 0
        manager.isRecording.set(false)
        // shutdown is called only once. A shut-down executor stays shut, so restarting capture
        // needs a new executor from elsewhere.
        if (!manager.executor.isShutdown) {
            manager.executor.shutdown()
        }
        manager.recordingAllowed.set(false)
        manager.sessionManager().stop("recording stopped")
        manager.screenRecorder().captureTimestamp.set(0L)
    }

    companion object {

        @JvmField
        var isSetupDone = false

        /**
         * The JSON getters throw JSONException when ApiKey, Fps, StartNewSession or
         * StartNewSessionAndUser is missing. UseAdaptiveFramerate defaults to true.
         */
        @JvmStatic
        fun buildSetupOptions(options: String): Smartlook.SetupOptionsBuilder {
            val setupOptionsJSON = JSONObject(options)

            val apiKey = setupOptionsJSON.getString("ApiKey")
            val fps = setupOptionsJSON.getInt("Fps")
            val startNewSession = setupOptionsJSON.getBoolean("StartNewSession")
            val startNewSessionAndUser = setupOptionsJSON.getBoolean("StartNewSessionAndUser")
            val adaptiveFramerate = setupOptionsJSON.optBoolean("UseAdaptiveFramerate", true)

            // Throws IllegalArgumentException for an empty key before the builder is made.
            require(apiKey.isNullOrEmpty().not())

            val builder = Smartlook.SetupOptionsBuilder(apiKey)
                .useAdaptiveFramerate(adaptiveFramerate)
                .setFps(fps)

            // If both flags are true, only startNewSession is applied.
            if (startNewSession) {
                builder.startNewSession()
            } else if (startNewSessionAndUser) {
                builder.startNewSessionAndUser()
            }

            return builder
        }

        @JvmStatic
        fun isSetupComplete(): Boolean {
            if (isSetupDone.not()) {
                Logger.w(
                    LogAspect.PUBLIC,
                    "Smartlook",
                    "Smartlook setup not called or failed! " +
                            "Did you call setup() with correct Smartlook api key?"
                )
            }
            return isSetupDone
        }
    }
}

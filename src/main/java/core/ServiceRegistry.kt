/*
 * Holds the SDK's shared services as lazy singletons, each built on first access to its value and
 * reused afterwards. recordingManager builds on videoStorage, and the session manager on the
 * analytics manager and visitor ID store, so reaching one creates its dependencies first. Kotlin's
 * lazy is synchronized by default, so concurrent first reads build one instance.
 */
package core

import analytics.AnalyticsManager
import api.UploadScheduler
import crash.CrashHandler
import crash.CrashReporter
import network.NetworkMonitor
import recording.RecordingManager
import recording.ScreenRecorder
import segment.SegmentComponent
import session.SessionManager
import state.SessionStateHolder
import storage.VideoStorage
import util.PreferenceStore
import util.VisitorIdStore

object ServiceRegistry {
    val crashHandler = lazy { CrashHandler() }
    val crashReporter = lazy { CrashReporter() }
    val networkMonitor = lazy { NetworkMonitor() }
    val videoStorage = lazy { VideoStorage() }
    val recordingManager = lazy { RecordingManager(ScreenRecorder(videoStorage.value)) }
    val segmentComponent = lazy { SegmentComponent() }

    val visitorIdStore = lazy { VisitorIdStore() }
    val uploadScheduler = lazy { UploadScheduler() }
    val sessionStateHolder = lazy { SessionStateHolder }
    private val analytics = lazy { AnalyticsManager() }
    private val sessions = lazy { SessionManager(analyticsManager(), visitorIdStore.value) }

    fun analyticsManager() = analytics.value

    fun sessionManager() = sessions.value

    /**
     * Returns the PreferenceStore object itself, not a copy of its values.
     */
    fun settingsHolder() = PreferenceStore
}

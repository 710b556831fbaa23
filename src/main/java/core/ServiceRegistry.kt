package core

import analytics.AnalyticsManager
import api.UploadScheduler
import session.SessionManager
import state.SessionStateHolder
import util.PreferenceStore
import util.VisitorIdStore

object ServiceRegistry {
    val visitorIdStore = lazy { VisitorIdStore() }
    val uploadScheduler = lazy { UploadScheduler() }
    val sessionStateHolder = lazy { SessionStateHolder }
    private val analytics = lazy { AnalyticsManager() }
    private val sessions = lazy { SessionManager(analyticsManager(), visitorIdStore.value) }

    fun analyticsManager() = analytics.value

    fun sessionManager() = sessions.value

    fun settingsHolder() = PreferenceStore
}

package analytics

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import util.PreferenceStore

/** Reads the merged tracking code that setup stores under EVENT_TRACKING_MODE. */
class AnalyticsManager {
    private fun trackingCode() =
        PreferenceStore.preferences().getInt("EVENT_TRACKING_MODE", EventTrackingMode.FULL_TRACKING.code.toInt())

    fun isTrackingEnabled(mode: EventTrackingMode) = trackingCode() and mode.code.toInt() != 0
}

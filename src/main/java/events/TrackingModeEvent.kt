package events

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode

class TrackingModeEvent(val mode: EventTrackingMode, val timestamp: Long)

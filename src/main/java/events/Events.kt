package events

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType

class TrackingModeEvent(val mode: EventTrackingMode, val timestamp: Long)

/** [mode]: the stored internal rendering mode. */
class RenderingModeEvent(val mode: String?, val timestamp: Long)

/** [manual]: reported by the app, not detected by the SDK. */
class ViewEvent(val name: String, val type: ViewType, val state: ViewState, val manual: Boolean, val timestamp: Long)

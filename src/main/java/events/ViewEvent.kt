package events

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType

/** [manual]: reported by the app rather than detected by the SDK. */
class ViewEvent(val name: String, val type: ViewType, val state: ViewState, val manual: Boolean, val timestamp: Long)

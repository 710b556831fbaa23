package segment

import com.segment.analytics.Middleware
import com.segment.analytics.integrations.ScreenPayload
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import com.smartlook.sdk.smartlook.integrations.segment.SegmentMiddlewareOption
import core.ServiceRegistry
import sdk.setup.SmartlookSetup

/**
 * Turns Segment screen calls into view events once setup is done, when the options' codes hold
 * ENABLE_DEFAULT's; every payload goes on unchanged.
 */
class SegmentMiddlewareImpl(private val optionCodes: List<Int>) : Middleware {
    override fun intercept(chain: Middleware.Chain) {
        val payload = chain.payload()
        if (payload is ScreenPayload && SmartlookSetup.isSetupDone &&
            SegmentMiddlewareOption.ENABLE_DEFAULT.code in optionCodes
        ) {
            ServiceRegistry.sessionManager().trackView(payload.name() ?: "", ViewType.OTHER, ViewState.ENTER, false)
        }
        chain.proceed(payload)
    }
}

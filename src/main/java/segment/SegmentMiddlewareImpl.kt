package segment

import com.segment.analytics.Middleware
import com.segment.analytics.integrations.ScreenPayload
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import core.ServiceRegistry
import sdk.setup.SmartlookSetup

/** Turns Segment screen calls into view events once setup is done; every payload goes on unchanged. */
class SegmentMiddlewareImpl : Middleware {
    override fun intercept(chain: Middleware.Chain) {
        val payload = chain.payload()
        if (payload is ScreenPayload && SmartlookSetup.isSetupDone) {
            ServiceRegistry.sessionManager().trackView(payload.name() ?: "", ViewType.OTHER, ViewState.ENTER, false)
        }
        chain.proceed(payload)
    }
}

// Stands in for Sentry's phone-state integration: b registers a call-state listener; e: closed; f: lock.
package io.sentry.android.core

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class PhoneStateBreadcrumbsIntegration(private val context: Context) {
    @JvmField var e = false
    @JvmField val f = Any()

    /** The listener calls back on the main executor, so a thread without a Looper can register it. */
    fun b(hub: io.sentry.d0_2, options: io.sentry.v3_2) =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(PhoneStateListener(context.mainExecutor), PhoneStateListener.LISTEN_CALL_STATE)
}

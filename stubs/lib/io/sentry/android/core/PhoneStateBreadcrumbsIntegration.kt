// Stands in for Sentry's phone-state integration: b registers a call-state listener (g) with the
// telephony service; e is set once closed, f is its lock.
package io.sentry.android.core

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class PhoneStateBreadcrumbsIntegration(private val context: Context) {
    @JvmField var e = false
    @JvmField val f = Any()
    @JvmField var g: PhoneStateListener? = null

    fun b(hub: io.sentry.d0_2, options: io.sentry.v3_2) {
        val listener = PhoneStateListener()
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        g = listener
    }
}

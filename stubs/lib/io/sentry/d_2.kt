// Stands in for Sentry's baggage: entries, filled while c is set.
package io.sentry

import io.sentry.protocol.b0_2

class d_2(val logger: e0_2) {
    @JvmField
    var c = true
    val entries = HashMap<String, String?>()

    fun d(key: String, value: String?) {
        entries[key] = value
    }

    companion object {
        /** The user's segment entry. */
        @JvmStatic
        fun c(user: b0_2) = user.segment
    }
}

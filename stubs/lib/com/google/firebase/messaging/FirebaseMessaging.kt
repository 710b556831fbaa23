// Stands in for Firebase Messaging: the shared instance (d) and its auto-init setting (k sets, i reads).
package com.google.firebase.messaging

class FirebaseMessaging {
    @Volatile private var autoInit = true

    /** The update that the last refresh (h) took from [r_2]. */
    var synced: Any? = null

    fun h() {
        synced = r_2.a
    }

    fun i() = autoInit
    fun k(enabled: Boolean) {
        autoInit = enabled
    }

    companion object {
        private val instance by lazy { FirebaseMessaging() }

        @JvmStatic fun d() = instance
    }
}

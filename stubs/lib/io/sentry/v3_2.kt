// Stands in for Sentry's options: the logger, by default writing to android.util.Log under "Sentry".
package io.sentry

import android.util.Log

open class v3_2 {
    var cacheDirPath: String? = null
    var dsn: String? = null
    var release: String? = null
    var environment: String? = null
    var logger: e0_2 = object : e0_2 {
        override fun b(level: r3_2, message: String, throwable: Throwable?) =
            d(level, "%s\n%s", message, Log.getStackTraceString(throwable))

        override fun d(level: r3_2, message: String, vararg args: Any?) {
            Log.println(level.priority, "Sentry", String.format(message, *args))
        }
    }
}

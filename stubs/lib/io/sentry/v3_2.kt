// Stands in for Sentry's options: the logger, by default writing to android.util.Log under "Sentry".
package io.sentry

import android.util.Log

open class v3_2 {
    var logger: e0_2 = object : e0_2 {
        override fun b(level: r3_2, message: String, throwable: Throwable?) {
            Log.println(level.priority, "Sentry", message + "\n" + Log.getStackTraceString(throwable))
        }
    }
}

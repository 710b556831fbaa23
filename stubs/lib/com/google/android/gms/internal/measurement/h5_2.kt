// Stands in for the Crashlytics logger g: G logs debug, i0 logs a warning.
package com.google.android.gms.internal.measurement

import android.util.Log

class h5_2 {
    fun G(message: String) = Log.d("FirebaseCrashlytics", message)

    fun i0(message: String, error: Throwable?) = Log.w("FirebaseCrashlytics", message, error)

    companion object {
        val g = h5_2()
    }
}

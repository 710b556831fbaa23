package util

import android.util.Log
import com.smartlook.sdk.smartlook.util.annotations.LogAspect

object Logger {
    fun d(aspect: LogAspect, tag: String, message: String) {
        Log.d(tag, "[$aspect] $message")
    }

    fun i(aspect: LogAspect, tag: String, message: String) {
        Log.i(tag, "[$aspect] $message")
    }

    fun w(aspect: LogAspect, tag: String, message: String) {
        Log.w(tag, "[$aspect] $message")
    }

    fun debug(aspect: LogAspect, tag: String, message: String) = d(aspect, tag, message)

    fun warn(aspect: LogAspect, tag: String, message: String) = w(aspect, tag, message)
}

/*
 * Writes to Android's log at debug, info or warn priority, prefixing each message with its aspect
 * in square brackets.
 */
package util

import android.util.Log
import com.smartlook.sdk.smartlook.util.annotations.LogAspect

object Logger {
    /**
     * Log.println takes the priority as a value, so all levels share this path.
     */
    private fun log(priority: Int, aspect: LogAspect, tag: String, message: String) =
        Log.println(priority, tag, "[$aspect] $message")

    fun d(aspect: LogAspect, tag: String, message: String) = log(Log.DEBUG, aspect, tag, message)

    fun i(aspect: LogAspect, tag: String, message: String) = log(Log.INFO, aspect, tag, message)

    fun w(aspect: LogAspect, tag: String, message: String) = log(Log.WARN, aspect, tag, message)
}

package logging

import android.util.Log

/**
 * Writes to [Log]. Messages are built only when written: info always, debug only for the aspects
 * set in [debugAspects].
 */
object Logger {
    var debugAspects = 0L

    fun info(aspect: Long, tag: String, message: () -> Any) {
        Log.i(tag, message().toString())
    }

    fun debug(aspect: Long, tag: String, message: () -> Any) {
        if (aspect and debugAspects != 0L) Log.d(tag, message().toString())
    }
}

package crash

import java.io.File
import util.AppContextHolder

/** Keeps each uncaught crash as a file in [crashDir] for [CrashReporter]. */
class CrashHandler {
    @Volatile
    var previousHandler: Thread.UncaughtExceptionHandler? = null

    fun record(thread: Thread, throwable: Throwable) {
        crashDir().mkdirs()
        File(crashDir(), "${System.currentTimeMillis()}.txt").writeText("${thread.name}\n${throwable.stackTraceToString()}")
    }

    companion object {
        /** With any of these on the class path another reporter owns crashes. */
        @JvmField
        val crashReporterClasses = mutableListOf(
            "com.google.firebase.crashlytics.FirebaseCrashlytics",
            "com.bugsnag.android.Bugsnag",
            "org.acra.ACRA"
        )

        fun crashDir() = File(AppContextHolder.appContext.filesDir, "smartlook_crashes")
    }
}

/** Records the crash, then hands it on to the handler installed before. */
class CrashUncaughtHandler(private val handler: CrashHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            handler.record(thread, throwable)
        } finally {
            handler.previousHandler?.uncaughtException(thread, throwable)
        }
    }
}

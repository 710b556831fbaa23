/*
 * Logs each crash file CrashHandler wrote, in file name order, and deletes it; ReporterCallback
 * wraps this as a Runnable for ReporterThread.
 */
package crash

import com.smartlook.sdk.smartlook.util.annotations.LogAspect
import util.Logger

/** Reports the crashes [CrashHandler] kept, then drops them. */
class CrashReporter {
    fun reportPending() {
        // listFiles gives null when the directory doesn't exist yet; nothing runs then.
        CrashHandler.crashDir().listFiles()?.sorted()?.forEach {
            Logger.w(LogAspect.PUBLIC, "CrashReporter", "Crash at ${it.nameWithoutExtension}: ${it.readText()}")
            it.delete()
        }
    }
}

class ReporterCallback(private val reporter: CrashReporter) : Runnable {
    override fun run() = reporter.reportPending()
}

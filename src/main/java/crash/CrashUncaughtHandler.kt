package crash

class CrashUncaughtHandler(private val handler: CrashHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            handler.record(thread, throwable)
        } finally {
            handler.previousHandler?.uncaughtException(thread, throwable)
        }
    }
}

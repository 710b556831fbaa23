package crash

class ReporterCallback(private val reporter: CrashReporter) : Runnable {
    override fun run() = reporter.reportPending()
}

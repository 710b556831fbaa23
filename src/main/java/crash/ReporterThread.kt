/*
 * A daemon thread that runs its callback, then sleeps INTERVAL_MS (10 s), looping while enabled is
 * true.
 */
package crash

/** Runs [callback] every [INTERVAL_MS] while [enabled]. */
class ReporterThread(private val callback: Runnable) : Thread("sdk-crash-reporter") {
    @Volatile
    var enabled = false

    init {
        isDaemon = true
    }

    override fun run() {
        // enabled must be true before start, or run ends at once; an interrupt during sleep also
        // ends it.
        while (enabled) {
            callback.run()
            try {
                sleep(INTERVAL_MS)
            } catch (e: InterruptedException) {
                return
            }
        }
    }

    companion object {
        const val INTERVAL_MS = 10_000L
    }
}

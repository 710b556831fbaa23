package api

import java.util.concurrent.atomic.AtomicInteger

/** Counts the uploads handed to the network. */
class UploadScheduler {
    val uploadsStarted = AtomicInteger()

    fun notifyUploadStarted() {
        uploadsStarted.incrementAndGet()
    }
}

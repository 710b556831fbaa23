package executor

import app.upload.network.NetworkClient
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs requests one at a time on a daemon thread that ends after 30 idle [unit]s. */
class RequestExecutor(unit: TimeUnit) : ThreadPoolExecutor(
    1, 1, 30, unit, LinkedBlockingQueue(), { Thread(it, "upload").apply { isDaemon = true } }
) {
    init {
        allowCoreThreadTimeOut(true)
    }

    /** Queues [task]; a rejected one (executor shut down) fails through [callback]. */
    fun submit(callback: NetworkClient.Callback, task: RequestRunnable, @Suppress("UNUSED_PARAMETER") unit: TimeUnit) {
        try {
            execute(task)
        } catch (e: RejectedExecutionException) {
            callback.onFailure(NetworkClient.RequestError("Request rejected: $e"))
        }
    }
}

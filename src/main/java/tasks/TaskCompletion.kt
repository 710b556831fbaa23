package tasks

import java.util.concurrent.CompletableFuture

/** The settable side of a task; the task is this future. */
class TaskCompletion : CompletableFuture<Any?>() {
    fun setResult(result: Any?) {
        complete(result)
    }

    fun setException(e: Exception) {
        completeExceptionally(e)
    }
}

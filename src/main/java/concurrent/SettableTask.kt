package concurrent

import java.util.concurrent.CompletableFuture

/** A future completed from outside through its [Completer]. */
class SettableTask : CompletableFuture<Any?>() {
    fun fail(e: Throwable) = completeExceptionally(e)

    interface Completer

    class TaskCompleter(val task: SettableTask) : Completer
}

package tasks

import java.util.concurrent.Future

object TaskAwaiter {
    /** Blocks until [task] is done: its result, or its failure as ExecutionException. */
    fun await(task: Future<*>): Any? = task.get()
}

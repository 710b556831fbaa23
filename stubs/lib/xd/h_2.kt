// Stands in for Play services' Tasks: a waits for a task and gives its result or throws its failure.
package xd

import com.google.android.gms.tasks.Task
import java.util.concurrent.ExecutionException

object h_2 {
    @JvmStatic
    fun <T> a(task: Task<T>): T? {
        task.done.await()
        return if (task.l()) task.h() else throw ExecutionException(task.g())
    }
}

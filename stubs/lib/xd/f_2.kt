// Stands in for Play services' TaskCompletionSource: completes its task [a].
package xd

import com.google.android.gms.tasks.Task

class f_2<T> {
    @JvmField val a = Task<T>()

    fun b(result: T) = check(a.complete(result, null)) { "Task is already complete" }
    fun a(e: Exception) = check(a.complete(null, e)) { "Task is already complete" }
    fun c(e: Exception?) = a.complete(null, e)
    fun d(result: T?) = a.complete(result, null)
}

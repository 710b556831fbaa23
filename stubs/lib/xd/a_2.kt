// Stands in for Play services' Continuation: maps a finished task to a value.
package xd

import com.google.android.gms.tasks.Task

fun interface a_2 {
    fun g(task: Task<*>): Any?
}

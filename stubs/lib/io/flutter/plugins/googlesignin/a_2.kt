// Stands in for the Google sign-in plugin's delegate: a_3 receives a finished sign-in future.
package io.flutter.plugins.googlesignin

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.ListenableFutureTask
import java.util.concurrent.Callable

class a_2 {
    /** Runs [task], then hands its finished future to [callback]. */
    fun a(task: Callable<Any?>, callback: a_3) = callback.i(ListenableFutureTask.create(task).apply { run() })

    interface a_3 {
        fun i(future: ListenableFuture<*>)
    }
}

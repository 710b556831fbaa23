// Stands in for the Google sign-in plugin's delegate: a_3 receives a finished sign-in future.
package io.flutter.plugins.googlesignin

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

class a_2 {
    /** Runs [task], then hands its finished future to [callback]. */
    fun a(task: Callable<Any?>, callback: a_3) = callback.i(object : FutureTask<Any?>(task), lf.g_2<Any?> {}.apply { run() })

    interface a_3 {
        fun i(future: lf.g_2<*>)
    }
}

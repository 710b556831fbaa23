// Stands in for Play services' Task: an outcome (result or exception) set once by its completion source.
package com.google.android.gms.tasks

import java.util.concurrent.CountDownLatch

open class Task<T> {
    internal val done = CountDownLatch(1)
    private var result: T? = null
    private var error: Exception? = null

    /** Sets the outcome unless one is set already; true when this call set it. */
    @Synchronized
    internal fun complete(value: T?, e: Exception?): Boolean {
        if (done.count == 0L) return false
        result = value
        error = e
        done.countDown()
        return true
    }

    fun l() = done.count == 0L && error == null
    fun h() = result
    fun g() = error
}

// Stands in for Sentry's logger interface.
package io.sentry

interface e0_2 {
    fun b(level: r3_2, message: String, throwable: Throwable?)
    fun d(level: r3_2, message: String, vararg args: Any?)
}

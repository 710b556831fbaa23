// Stands in for Sentry's log level, with its android.util.Log priority.
package io.sentry

enum class r3_2(val priority: Int) { DEBUG(3), ERROR(6) }

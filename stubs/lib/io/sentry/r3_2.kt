// Stands in for Sentry's log level, with the android.util.Log priority it is written at.
package io.sentry

enum class r3_2(val priority: Int) { DEBUG(3), ERROR(6) }

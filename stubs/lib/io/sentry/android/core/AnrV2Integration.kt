// Stands in for Sentry Android's ANR integration, holding its ANR hint.
package io.sentry.android.core

class AnrV2Integration {
    class b_2(private val timestamp: Long?) {
        fun c() = timestamp
    }
}

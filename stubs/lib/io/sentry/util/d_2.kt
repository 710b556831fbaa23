// Stands in for Sentry's utilities, holding their consumer.
package io.sentry.util

class d_2 {
    interface a_2 {
        fun accept(obj: Any?)
    }
}

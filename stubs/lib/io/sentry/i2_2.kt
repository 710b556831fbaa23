// Stands in for Sentry's scope callbacks, holding the propagation context one.
package io.sentry

class i2_2 {
    interface a_2 {
        fun b(context: c2_2)
    }
}

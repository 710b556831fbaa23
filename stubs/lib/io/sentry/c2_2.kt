// Stands in for Sentry's propagation context: trace id and baggage.
package io.sentry

import io.sentry.protocol.r_2

class c2_2(@JvmField val a: r_2 = r_2()) {
    @JvmField
    var e: d_2? = null
}

// Stands in for Sentry's id: 32 hex digits; b is the empty id.
package io.sentry.protocol

import java.util.UUID

data class r_2(private val id: String = UUID.randomUUID().toString().replace("-", "")) {
    override fun toString() = id

    companion object {
        @JvmField
        val b = r_2("0".repeat(32))
    }
}

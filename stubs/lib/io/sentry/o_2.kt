// Stands in for Sentry's DSN, parsed: b is its public key.
package io.sentry

import java.net.URI

class o_2(dsn: String?) {
    @JvmField
    val b = requireNotNull(URI(dsn).userInfo) { "Invalid DSN: no public key" }.substringBefore(':')
}

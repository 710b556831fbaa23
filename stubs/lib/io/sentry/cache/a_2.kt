// Stands in for Sentry's envelope cache: its options and file charset.
package io.sentry.cache

import io.sentry.v3_2
import java.nio.charset.Charset

open class a_2(@JvmField val a: v3_2) {
    companion object {
        @JvmField
        val e: Charset = Charsets.UTF_8
    }
}

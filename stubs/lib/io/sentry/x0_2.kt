// Stands in for Sentry's JSON deserializer, holding its value reader callback.
package io.sentry

import java.io.IOException

class x0_2 {
    interface b_2 {
        @Throws(IOException::class)
        fun readNumber(): Any?
    }
}

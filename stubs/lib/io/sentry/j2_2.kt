// Stands in for Sentry's scope callback.
package io.sentry

interface j2_2 {
    fun j(scope: k0_2)
}

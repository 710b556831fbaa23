// Stands in for Sentry's scope.
package io.sentry

import io.sentry.protocol.b0_2
import io.sentry.protocol.r_2

/**
 * Fields fixed, unlike Sentry's settable scope.
 */
class k0_2(
    private val context: c2_2,
    private val user: b0_2? = null,
    private val replayId: r_2 = r_2.b,
    private val attachments: List<Any?> = emptyList()
) {
    fun s() = context

    fun F() = user

    fun r() = replayId

    fun n() = attachments
}

/*
 * Single-method interface that hands back a value, possibly null, on each call.
 */
package providers

fun interface Provider {
    fun get(): Any?
}

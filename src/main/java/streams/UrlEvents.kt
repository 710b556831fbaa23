/*
 * Declares Sink, a single-method callback taking an event value, possibly null.
 */
package streams

interface UrlEvents {
    fun interface Sink {
        fun success(event: Any?)
    }
}

/*
 * Gives a current state value and declares a Listener that takes state values.
 */
package util

fun interface StateSource {
    fun current(): Any?

    fun interface Listener {
        fun onState(state: Any?)
    }
}

// Stands in for a deferred component: f registers a handler.
package mg

fun interface b_2 {
    fun f(handler: a_2?)
}

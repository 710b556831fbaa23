// Stands in for Flutter's message reply.
package xj

fun interface a_2<T> {
    fun c(reply: T)
}

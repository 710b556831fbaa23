// Stands in for the sign-in plugin's reply result: a value or an error, sent once through reply.
package io.flutter.plugins.googlesignin

class e_2(private val wrapped: ArrayList<Any?>, private val reply: xj.a_2<Any?>) {
    fun success(value: Any?) {
        wrapped.add(0, value)
        reply.c(wrapped)
    }

    fun error(e: Throwable) = reply.c(Messages.a(e))
}

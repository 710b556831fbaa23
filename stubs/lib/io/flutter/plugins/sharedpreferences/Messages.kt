// Stands in for the shared preferences plugin's messages: its API and error reply.
package io.flutter.plugins.sharedpreferences

object Messages {
    interface a_2

    fun a(e: Throwable) = arrayListOf<Any?>(e.javaClass.simpleName, e.message, null)
}

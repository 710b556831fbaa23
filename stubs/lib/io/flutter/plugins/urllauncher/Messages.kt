// Stands in for the URL launcher plugin's messages: its API and error reply.
package io.flutter.plugins.urllauncher

object Messages {
    interface b_2

    fun a(e: Throwable) = arrayListOf<Any?>(e.javaClass.simpleName, e.message, null)
}

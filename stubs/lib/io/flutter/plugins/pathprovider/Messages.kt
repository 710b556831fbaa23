// Stands in for the path provider plugin's messages: its API and error reply.
package io.flutter.plugins.pathprovider

object Messages {
    interface a_2

    fun a(e: Throwable) = arrayListOf<Any?>(e.javaClass.simpleName, e.message, null)
}

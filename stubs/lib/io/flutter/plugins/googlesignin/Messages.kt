// Stands in for the Google sign-in plugin's messages: its API, void result, error and error reply.
package io.flutter.plugins.googlesignin

object Messages {
    interface a_2

    interface d_2 {
        fun success(value: Void?)

        fun a(error: FlutterError)
    }

    class FlutterError(val code: String, message: String?) : RuntimeException(message)

    fun a(e: Throwable) = arrayListOf<Any?>(e.javaClass.simpleName, e.message, null)
}

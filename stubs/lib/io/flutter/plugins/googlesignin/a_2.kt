// Stands in for the Google sign-in plugin's delegate: a_3 receives a finished sign-in future.
package io.flutter.plugins.googlesignin

class a_2 {
    fun interface a_3 {
        fun i(future: lf.g_2<*>)
    }
}

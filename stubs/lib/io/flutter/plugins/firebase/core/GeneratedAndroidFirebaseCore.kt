// Stands in for the Flutter Firebase core messages; e_2 is the reply for one app.
package io.flutter.plugins.firebase.core

class GeneratedAndroidFirebaseCore {
    class e_2 {
        @JvmField var a: String? = null
        @JvmField var b: Map<String, String?>? = null
        @JvmField var c: Boolean? = null
        @JvmField var d: Map<String, Any?>? = null
    }
}

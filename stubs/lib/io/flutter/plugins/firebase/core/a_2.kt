// Stands in for the Flutter Firebase core plugin: a gives an app's options as its reply carries them.
package io.flutter.plugins.firebase.core

object a_2 {
    @JvmStatic fun a(options: Map<String, String?>): Map<String, String?> {
        for (key in listOf("apiKey", "appId", "messagingSenderId", "projectId")) {
            checkNotNull(options[key]) { "Nonnull field \"$key\" is null." }
        }
        return HashMap(options)
    }
}

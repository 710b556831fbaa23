// Stands in for the Flutter Firebase plugin registry: each registered plugin's constants for an app.
package io.flutter.plugins.firebase.core

object FlutterFirebasePluginRegistry {
    private val plugins = HashMap<String, (cg.f_2) -> Any?>()

    @JvmStatic fun registerPlugin(channel: String, constants: (cg.f_2) -> Any?) = plugins.put(channel, constants)

    @JvmStatic fun getPluginConstantsForFirebaseApp(app: cg.f_2) =
        xd.f_2<Map<String, Any?>>().apply { b(plugins.mapValues { it.value(app) }) }.a
}

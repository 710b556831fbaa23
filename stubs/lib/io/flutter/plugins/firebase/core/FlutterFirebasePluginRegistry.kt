// Stands in for the Flutter Firebase plugin registry: each registered plugin's constants for an app.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task

object FlutterFirebasePluginRegistry {
    private val plugins = HashMap<String, (cg.f_2) -> Any?>()

    @JvmStatic
    fun registerPlugin(channel: String, constants: (cg.f_2) -> Any?) {
        plugins[channel] = constants
    }

    @JvmStatic
    fun getPluginConstantsForFirebaseApp(app: cg.f_2): Task<Map<String, Any?>> {
        val source = xd.f_2<Map<String, Any?>>()
        try {
            source.b(plugins.mapValues { it.value(app) })
        } catch (e: Exception) {
            source.a(e)
        }
        return source.a
    }
}

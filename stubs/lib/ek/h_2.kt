// Stands in for a Flutter Firebase plugin: a(plugin, app) gives the constants it holds for the app.
package ek

class h_2 {
    @JvmField val a = HashMap<String?, Map<String, Any?>>()

    companion object {
        @JvmStatic
        fun a(plugin: h_2, app: cg.f_2): Map<String, Any?> {
            app.a()
            return plugin.a[app.b].orEmpty()
        }
    }
}

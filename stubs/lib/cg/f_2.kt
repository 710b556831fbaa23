// Stands in for Firebase's app: name b, options c, data collection k(); a() fails once d (deleted) is set.
package cg

class f_2(@JvmField val b: String?, @JvmField val c: Map<String, String?>, private val dataCollection: Boolean) {
    @JvmField var d = false

    fun a() = check(!d) { "FirebaseApp was deleted" }
    fun k() = dataCollection
}

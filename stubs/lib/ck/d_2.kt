// Stands in for the Flutter Analytics plugin: a is its analytics, a(Map) turns event parameters into a Bundle.
package ck

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class d_2(@JvmField val a: FirebaseAnalytics) {
    companion object {
        @JvmStatic
        fun a(map: Map<String, Any?>?): Bundle = Bundle().apply {
            map?.forEach { (key, value) ->
                when (value) {
                    null, is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Number -> putDouble(key, value.toDouble())
                    is Boolean -> putBoolean(key, value)
                    is Map<*, *> -> putBundle(key, a(value as Map<String, Any?>))
                    // a list of maps, such as a purchase's items, becomes a list of bundles
                    is List<*> -> putParcelableArrayList(key, value.mapTo(ArrayList()) { a(it as Map<String, Any?>) })
                    else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass}")
                }
            }
        }
    }
}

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
                    is Int, is Long -> putLong(key, (value as Number).toLong())
                    is Number -> putDouble(key, value.toDouble())
                    is Boolean -> putBoolean(key, value)
                    is Map<*, *> -> putBundle(key, a(value as Map<String, Any?>))
                    else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass}")
                }
            }
        }
    }
}

// Stands in for the shared preferences plugin, on preferences a.
package io.flutter.plugins.sharedpreferences

import android.content.SharedPreferences

class a_2(@JvmField val a: SharedPreferences) : Messages.a_2

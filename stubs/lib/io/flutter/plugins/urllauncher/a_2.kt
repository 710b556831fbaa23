// Stands in for the URL launcher plugin, on context a.
package io.flutter.plugins.urllauncher

import android.content.Context

class a_2(@JvmField val a: Context) : Messages.b_2

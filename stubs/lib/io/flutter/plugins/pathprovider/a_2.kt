// Stands in for the path provider plugin, on context a.
package io.flutter.plugins.pathprovider

import android.content.Context

class a_2(@JvmField val a: Context) : Messages.a_2

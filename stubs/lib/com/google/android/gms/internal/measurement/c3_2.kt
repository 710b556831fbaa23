// Stands in for the measurement core's log-event action.
package com.google.android.gms.internal.measurement

import android.os.Bundle

class c3_2(private val m: x1_2, origin: String?, private val name: String, private val params: Bundle, flag: Boolean) :
    Runnable {
    override fun run() {
        m.a.add(name to params)
    }
}

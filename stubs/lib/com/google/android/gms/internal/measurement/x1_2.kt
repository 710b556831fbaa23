// Stands in for the measurement core: b runs an action; a holds the logged events (name, parameters).
package com.google.android.gms.internal.measurement

import android.os.Bundle

class x1_2 {
    @JvmField val a = ArrayList<Pair<String, Bundle>>()

    fun b(action: Runnable) = action.run()
}

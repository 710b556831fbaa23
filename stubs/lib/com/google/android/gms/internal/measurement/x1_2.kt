// Stands in for the measurement core: b runs an action; a holds the logged events (name, parameters) in order.
package com.google.android.gms.internal.measurement

import android.os.Bundle

class x1_2 {
    @JvmField val a: MutableList<Pair<String, Bundle>> = java.util.Collections.synchronizedList(ArrayList())

    fun b(action: Runnable) = action.run()
}

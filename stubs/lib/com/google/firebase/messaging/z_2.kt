// Stands in for Firebase messaging's request deduplicator: pending tasks by key, guarded by itself.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task

class z_2 {
    @JvmField
    val b = HashMap<String, Task<*>>()
}

// Stands in for Firebase messaging's store of the latest update.
package com.google.firebase.messaging

object r_2 {
    @Volatile
    var a: Any? = null

    fun b(update: Any?) {
        a = update
    }
}

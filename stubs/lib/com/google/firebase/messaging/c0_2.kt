// Stands in for Firebase Messaging's token store keys.
package com.google.firebase.messaging

object c0_2 {
    fun a(subtype: String, senderId: String) = "$subtype|$senderId"
}

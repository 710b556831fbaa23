// Stands in for the Flutter Messaging plugin's reply to setting auto-init: the setting now in force.
package fk

import com.google.firebase.messaging.FirebaseMessaging

class d_2(messaging: FirebaseMessaging) : HashMap<String, Any?>() {
    init {
        put("isAutoInitEnabled", messaging.i())
    }
}

// Stands in for Firebase Messaging's metadata: the app's sender id.
package com.google.firebase.messaging

import apps.App

object s_2 {
    fun c(app: App) = app.senderId
}

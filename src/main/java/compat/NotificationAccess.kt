/*
 * Tells whether the app may post notifications, asking NotificationManager anew on each call.
 */
package compat

import android.app.NotificationManager
import android.content.Context

class NotificationAccess(private val context: Context) {
    fun areEnabled() = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
}

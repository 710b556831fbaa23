/*
 * Holds the Activity it is built with; it declares no methods.
 */
package notifications

import android.app.Activity

class NotificationHandler(val activity: Activity)

/*
 * Names the platform permission for posting notifications as a compile-time constant.
 */
package permissions

object Permissions {
    const val NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
}

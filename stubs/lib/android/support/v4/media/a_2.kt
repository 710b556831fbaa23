// Stands in for the support library's permission check: the app's own grant of a permission (0 granted, -1 denied).
package android.support.v4.media

import android.app.AppGlobals
import android.os.Process

object a_2 {
    fun z(permission: String) = AppGlobals.getInitialApplication().checkPermission(permission, Process.myPid(), Process.myUid())
}

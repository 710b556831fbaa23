// Stands in for the SDK's activity helper: hands an activity to a callback.
package com.smartlook

import android.app.Activity

object d_2 {
    fun b(callback: (Activity?) -> Unit, activity: Activity?) = callback(activity)
}

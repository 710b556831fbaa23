/*
 * Holds the application context; reading it before AppContextProvider sets it throws.
 */
package util

import android.content.Context

object AppContextHolder {
    lateinit var appContext: Context
}

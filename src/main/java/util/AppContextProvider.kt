package util

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

/** Declared in the library's manifest: the system creates it at the app's start, which hands the library its context. */
class AppContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        AppContextHolder.appContext = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null

    override fun getType(uri: Uri) = null

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

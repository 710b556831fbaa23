package util

import java.util.UUID

/** One visitor id at a time, remembered for each session it was used in. */
class VisitorIdStore {
    fun reset() = PreferenceStore.putString(null, "VISITOR_ID")

    fun assign(sessionName: String) {
        val id = PreferenceStore.getString("VISITOR_ID") ?: UUID.randomUUID().toString().also {
            PreferenceStore.putString(it, "VISITOR_ID")
        }
        PreferenceStore.putString(id, "VISITOR_ID_$sessionName")
    }

    fun getVisitorId(sessionName: String): String? = PreferenceStore.getString("VISITOR_ID_$sessionName")

    fun deleteVisitorId(sessionName: String) = PreferenceStore.putString(null, "VISITOR_ID_$sessionName")
}

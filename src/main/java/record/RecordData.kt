/*
 * Gives a record's start, duration and index as one JSON object through JsonModel.
 */
package record

import org.json.JSONObject
import rest.JsonModel

class RecordData(private val sessionStart: Long, private val sessionDuration: Long, private val recordIndex: String) : JsonModel {
    /**
     * session_start and session_duration match the keys SessionManager.stop writes to session.txt.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("session_start", sessionStart)
        .put("session_duration", sessionDuration)
        .put("record_index", recordIndex)
}

package event

import org.json.JSONObject
import rest.JsonModel

/** One session event as sent: its type, time and properties. */
class Event(private val type: String, private val timestamp: Long, private val properties: Map<String, Any?>) : JsonModel {
    override fun toJson(): JSONObject = JSONObject(properties).put("type", type).put("timestamp", timestamp)
}

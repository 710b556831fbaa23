package rest

import org.json.JSONArray
import org.json.JSONObject

/** A model that gives its own JSON form. */
interface JsonModel {
    fun toJson(): JSONObject
}

/** Writes a [JsonModel], or a list of them as an array. */
class JsonSerializer {
    fun toJson(value: Any): String =
        (if (value is List<*>) JSONArray(value.map { (it as JsonModel).toJson() }) else (value as JsonModel).toJson()).toString()
}

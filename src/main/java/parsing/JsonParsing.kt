/*
 * Turns JSON text into a model through a Parser, giving null wherever JSONException is thrown;
 * canParse also counts a null result as a failure.
 */
package parsing

import org.json.JSONException
import org.json.JSONObject

object JsonParsing {
    interface Parser<T> {
        fun fromJson(json: JSONObject): T
    }

    fun <T> parse(json: String, parser: Parser<T>): T? = try {
        parser.fromJson(JSONObject(json))
    } catch (e: JSONException) {
        null
    }

    fun canParse(json: String, parser: Parser<*>): Boolean = parse(json, parser) != null
}

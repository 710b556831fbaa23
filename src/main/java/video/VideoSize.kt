/*
 * Pixel width and height, kept as the width and height keys of a JSON object.
 */
package video

import org.json.JSONObject
import parsing.JsonParsing

class VideoSize(val width: Int, val height: Int) {
    fun toJson(): JSONObject = JSONObject().put("width", width).put("height", height)

    companion object : JsonParsing.Parser<VideoSize> {
        // getInt throws JSONException when either key is missing.
        override fun fromJson(json: JSONObject) = VideoSize(json.getInt("width"), json.getInt("height"))
    }
}

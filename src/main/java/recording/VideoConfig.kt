/*
 * Reads and writes the size, rate and frame list of a record's config_raw.txt; VideoStorage
 * rewrites the whole file after each saved frame.
 */
package recording

import org.json.JSONArray
import org.json.JSONObject
import parsing.JsonParsing
import video.VideoSize

/** A record's `config_raw.txt`: `{"width":w,"height":h,"fps":f,"frames":[{"file":"0.png","time":ms}]}`. */
object VideoConfig {
    class Frame(val file: String, val timestamp: Long)

    class Data(val size: VideoSize, val fps: Int, val frames: List<Frame>) {
        /**
         * Starts from VideoSize's width/height object, so all keys sit in one flat object.
         */
        fun toJson(): String = size.toJson().put("fps", fps).put(
            "frames",
            JSONArray(frames.map { JSONObject().put("file", it.file).put("time", it.timestamp) })
        ).toString()

        companion object : JsonParsing.Parser<Data> {
            override fun fromJson(json: JSONObject): Data {
                val frames = json.getJSONArray("frames")
                // A missing or mistyped key throws JSONException, which JsonParsing.parse turns
                // into null.
                return Data(VideoSize.fromJson(json), json.getInt("fps"), List(frames.length()) {
                    frames.getJSONObject(it).run { Frame(getString("file"), getLong("time")) }
                })
            }
        }
    }
}

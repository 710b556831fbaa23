package config

import org.json.JSONObject
import parsing.JsonParsing

/** Settings stored as JSON; a value is valid when its parser accepts it. */
object SdkConfig {
    class AnalyticsSettings {
        companion object : JsonParsing.Parser<AnalyticsSettings> {
            override fun fromJson(json: JSONObject) = AnalyticsSettings()
        }
    }

    class RecordingSettings(val mobileDataAllowed: Boolean) {
        companion object : JsonParsing.Parser<RecordingSettings> {
            override fun fromJson(json: JSONObject) = RecordingSettings(json.getBoolean("mobileDataAllowed"))
        }
    }

    class Options(val powerUser: Boolean) {
        companion object : JsonParsing.Parser<Options> {
            override fun fromJson(json: JSONObject) = Options(json.getBoolean("powerUser"))
        }
    }

    class Consent {
        companion object : JsonParsing.Parser<Consent> {
            override fun fromJson(json: JSONObject) = Consent()
        }
    }
}

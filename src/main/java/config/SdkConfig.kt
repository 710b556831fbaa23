/*
 * Groups the JSON parsers for the SDK's settings objects. RecordingSettings and Options each read
 * one required boolean, and getBoolean throws when the key is absent or not a boolean;
 * AnalyticsSettings and Consent ignore their JSON and carry no fields.
 */
package config

import org.json.JSONObject
import parsing.JsonParsing.Parser

object SdkConfig {
    class AnalyticsSettings {
        companion object : Parser<AnalyticsSettings> {
            override fun fromJson(json: JSONObject) = AnalyticsSettings()
        }
    }

    class RecordingSettings(val mobileDataAllowed: Boolean) {
        companion object : Parser<RecordingSettings> {
            override fun fromJson(json: JSONObject) = RecordingSettings(json.getBoolean("mobileDataAllowed"))
        }
    }

    class Options(val powerUser: Boolean) {
        companion object : Parser<Options> {
            override fun fromJson(json: JSONObject) = Options(json.getBoolean("powerUser"))
        }
    }

    class Consent {
        companion object : Parser<Consent> {
            override fun fromJson(json: JSONObject) = Consent()
        }
    }
}

package config

import org.json.JSONObject
import parsing.JsonParsing

/**
 * The init endpoint's answer, cached under SDK_INIT_RESPONSE:
 * `{"group":{"id":"g1"},"recordingEndpoint":{"host":"127.0.0.1:8443"},
 * "eventsEndpoint":{"host":"127.0.0.1:8443"},"dashboardSessionUrl":"https://127.0.0.1:8443/session",
 * "options":{"powerUser":true},"recordingSettings":{"mobileDataAllowed":false}}`.
 * Hosts may carry a port; both endpoints, the URL and the two settings (stored apart as SDK_OPTIONS and
 * SDK_RECORDING_SETTINGS) are optional.
 */
class InitResponse(
    val group: Group,
    val recordingEndpoint: Endpoint?,
    val eventsEndpoint: Endpoint?,
    val dashboardSessionUrl: String?
) {
    class Group(val id: String)
    class Endpoint(val host: String)

    companion object : JsonParsing.Parser<InitResponse> {
        private fun JSONObject.endpoint(key: String) = optJSONObject(key)?.let { Endpoint(it.getString("host")) }

        override fun fromJson(json: JSONObject) = InitResponse(
            Group(json.getJSONObject("group").getString("id")),
            json.endpoint("recordingEndpoint"),
            json.endpoint("eventsEndpoint"),
            if (json.has("dashboardSessionUrl")) json.getString("dashboardSessionUrl") else null
        )
    }
}

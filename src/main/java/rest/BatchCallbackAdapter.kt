package rest

import app.upload.network.NetworkClient
import model.EventsResponse
import org.json.JSONException
import org.json.JSONObject

/** Reads a successful answer as an [EventsResponse]; an answer that is not JSON counts as a failure. */
class BatchCallbackAdapter(private val callback: ResponseCallback<EventsResponse>) : NetworkClient.Callback {
    override fun onSuccess(response: NetworkClient.Response) {
        val body = try {
            EventsResponse(JSONObject(response.body))
        } catch (e: JSONException) {
            return callback.listener.onFailure()
        }
        callback.listener.onSuccess(body)
    }

    override fun onFailure(error: NetworkClient.RequestError) = callback.listener.onFailure()
}

/*
 * Forwards NetworkClient outcomes to RecordingUploadCallback: success calls onUploaded and failure
 * onFailed, dropping response and error details.
 */
package rest

import api.RecordingUploadCallback
import app.upload.network.NetworkClient

class RestCallbackAdapter(private val callback: RecordingUploadCallback) : NetworkClient.Callback {
    override fun onSuccess(response: NetworkClient.Response) = callback.onUploaded()

    override fun onFailure(error: NetworkClient.RequestError) = callback.onFailed()
}

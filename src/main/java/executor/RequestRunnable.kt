/*
 * Runs one request on the executor's thread and routes the outcome into a ResultCallback: an
 * answer of any status goes to onResponse, an IOException to onError as a RequestError; other
 * exceptions propagate out of run.
 */
package executor

import app.upload.network.NetworkClient
import request.HttpRequest
import java.io.IOException

class RequestRunnable(
    private val networkClient: NetworkClient,
    private val request: HttpRequest,
    private val resultCallback: NetworkClient.ResultCallback
) : Runnable {
    override fun run() = try {
        resultCallback.onResponse(networkClient.execute(request))
    } catch (e: IOException) {
        resultCallback.onError(NetworkClient.RequestError(e.toString()))
    }
}

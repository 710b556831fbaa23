/*
 * Sends HTTP POST requests and turns the answers into success or failure callbacks. postJson
 * queues a RequestRunnable on a single-thread RequestExecutor; the runnable calls execute, hands
 * its Response to ResultCallback, which splits 2xx from other codes, and turns an IOException into
 * a RequestError.
 */
package app.upload.network

import executor.RequestExecutor
import executor.RequestRunnable
import request.HttpRequest
import request.JsonRequest
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Posts requests over [HttpURLConnection] on [executor], made on first use. */
class NetworkClient {
    var executor: RequestExecutor? = null

    fun postJson(request: JsonRequest, callback: Callback) {
        // The executor is made on the first call, kept in the field and reused by later calls.
        val executor = executor ?: RequestExecutor(TimeUnit.SECONDS).also { executor = it }
        executor.submit(callback, RequestRunnable(this, request, ResultCallback(callback)), TimeUnit.SECONDS)
    }

    /** Sends [request] and waits for the answer; throws IOException when no answer comes. */
    fun execute(request: HttpRequest): Response {
        // Names and values are URL-encoded, so a=1 and b="x y" give "a=1&b=x+y".
        val query = request.query.joinToString("&") { "${encode(it.name)}=${encode(it.value)}" }
        // With no query parameters the URL is used as it stands.
        val url = if (query.isEmpty()) request.url else "${request.url}?$query"
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = request.timeoutMs
            connection.readTimeout = request.timeoutMs
            request.headers.forEach(connection::setRequestProperty)
            // The body is written before responseCode is read; reading the code completes the
            // request.
            connection.outputStream.use(request::writeBody)
            val code = connection.responseCode
            // Codes of 400 and up answer on errorStream, which can be null; the body is then the
            // empty string.
            val body = (if (code < 400) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }
            return Response(code, body.orEmpty())
        } finally {
            // Runs whether execute returned or threw.
            connection.disconnect()
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    class Response(val code: Int, val body: String)

    interface Callback {
        fun onSuccess(response: Response)
        fun onFailure(error: RequestError)
    }

    /** Hands an answer on to [callback]: a 2xx status as success, any other as a failure. */
    class ResultCallback(private val callback: Callback) {
        /**
         * A 204 counts as success; a 302 or 404 becomes a failure such as "HTTP 404: " followed by
         * the body.
         */
        fun onResponse(response: Response) = if (response.code in 200..299) {
            callback.onSuccess(response)
        } else {
            onError(RequestError("HTTP ${response.code}: ${response.body}"))
        }

        fun onError(error: RequestError) = callback.onFailure(error)
    }

    class RequestError(message: String) : Exception(message)
}

package eventqueue

/** Events waiting to be sent, with the response codes that drop or retry a failed batch. */
object EventRetryQueue {
    val droppedCodes = setOf(400, 401, 403, 404, 413)
    val retryCodes = setOf(408, 429, 500, 502, 503, 504)

    /** Retries in a row of the batch at the front. */
    var retryCount = 0
    private val pending = ArrayList<Any?>()

    fun pendingEvents() = pending
}

/*
 * Wraps a listener that is told of a parsed body or of a bare failure.
 */
package rest

class ResponseCallback<T>(val listener: ResponseListener<T>) {
    interface ResponseListener<T> {
        fun onSuccess(responseBody: T)
        fun onFailure()
    }
}

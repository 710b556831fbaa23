/*
 * Two request bodies for NetworkClient: JSON, gzipped on request, and multipart form data. Headers
 * are fixed at construction with the caller's headers merged last, and each body is streamed into
 * a stream the client supplies.
 */
package request

import multipart.UploadPart
import query.QueryParam
import java.io.OutputStream
import java.util.UUID
import java.util.zip.GZIPOutputStream

/** What [app.upload.network.NetworkClient] posts: the URL, its query, the headers and the body. */
sealed interface HttpRequest {
    val url: String
    val query: List<QueryParam>
    val headers: Map<String, String>
    val timeoutMs: Int
    fun writeBody(out: OutputStream)
}

/** A JSON body, gzipped when [gzip]; a [timeoutMs] of 0 waits without limit. */
class JsonRequest(
    override val url: String,
    private val body: String,
    override val timeoutMs: Int,
    override val query: List<QueryParam>,
    headers: Map<String, String>?,
    private val gzip: Boolean
) : HttpRequest {
    /**
     * Map plus keeps the right-hand value for a duplicate key, so caller headers override these
     * defaults.
     */
    override val headers = mapOf("Content-Type" to "application/json; charset=utf-8") +
        (if (gzip) mapOf("Content-Encoding" to "gzip") else emptyMap()) + headers.orEmpty()

    /**
     * finish writes the gzip trailer without closing out, which stays the caller's; the text is
     * encoded as UTF-8.
     */
    override fun writeBody(out: OutputStream) =
        if (gzip) GZIPOutputStream(out).run { write(body.toByteArray()); finish() } else out.write(body.toByteArray())
}

class MultipartRequest(
    override val url: String,
    private val parts: List<UploadPart>,
    override val query: List<QueryParam>,
    headers: Map<String, String>?
) : HttpRequest {
    /**
     * A fresh UUID for each request, unlikely to appear inside part data.
     */
    private val boundary = UUID.randomUUID().toString()
    override val timeoutMs = 0
    override val headers = mapOf("Content-Type" to "multipart/form-data; boundary=$boundary") + headers.orEmpty()

    /**
     * With no parts, only the closing --boundary-- line is written.
     */
    override fun writeBody(out: OutputStream) {
        for (part in parts) {
            out.write("--$boundary\r\n".toByteArray())
            part.writeTo(out)
            out.write("\r\n".toByteArray())
        }
        out.write("--$boundary--\r\n".toByteArray())
    }
}

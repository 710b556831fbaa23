// Stands in for the SDK's server: HTTPS on 127.0.0.1 (ephemeral port) answering the init request with
// endpoints at itself, and keeping what /write and /rec/events/android receive.
package host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/**
 * Each request body is read whole and its query decoded. A /write body is split on the
 * Content-Type boundary into named parts and queued on writes; ISO-8859-1 keeps its bytes intact.
 * An event body is queued as text on events, and any path other than /init gets 404. Call trust()
 * before any client connects. Then take requests with next(), which returns null after 20 seconds.
 */
class UploadServer : Closeable {
    /** One request: its query, its multipart parts (name to content) in order, and its body. */
    class Received(val query: Map<String, String>, val parts: List<Pair<String, ByteArray>>, val body: String)

    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val host get() = "127.0.0.1:${server.address.port}"

    /** The URL to give `core.SdkEnvironment.initUrl`. */
    val initUrl get() = "https://$host/init"
    val writes = LinkedBlockingQueue<Received>()
    val events = LinkedBlockingQueue<Received>()

    init {
        server.httpsConfigurator =
            HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=").decode() to it.substringAfter("=", "").decode() }
        val reply = when (exchange.requestURI.path) {
            "/write" -> {
                val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                writes.add(Received(query, parts(body, type.substringAfter("boundary=")), ""))
                "{\"ok\":true}"
            }
            "/rec/events/android" -> {
                events.add(Received(query, emptyList(), String(body)))
                "{\"ok\":true}"
            }
            "/init" -> initResponse
            else -> return exchange.sendResponseHeaders(404, -1)
        }.toByteArray()
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.write(reply)
    }

    /** The account's settings that the init answer carries; null leaves them out. */
    @Volatile var powerUser: Boolean? = null
    @Volatile var mobileDataAllowed: Boolean? = null

    /** In the shape `config.InitResponse` reads. */
    val initResponse get() = JSONObject().put("group", JSONObject().put("id", "group-1"))
        .put("recordingEndpoint", JSONObject().put("host", host))
        .put("eventsEndpoint", JSONObject().put("host", host))
        .put("dashboardSessionUrl", "https://$host/session")
        .putOpt("options", powerUser?.let { JSONObject().put("powerUser", it) })
        .putOpt("recordingSettings", mobileDataAllowed?.let { JSONObject().put("mobileDataAllowed", it) }).toString()

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    private fun parts(body: ByteArray, boundary: String): List<Pair<String, ByteArray>> =
        String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).map { chunk ->
            val head = chunk.removePrefix("\r\n").substringBefore("\r\n\r\n")
            val content = chunk.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
            Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1] to content.toByteArray(Charsets.ISO_8859_1)
        }

    /** Makes HttpsURLConnection (the SDK's client) trust this server; for the test side only. */
    fun trust() = HttpsURLConnection.setDefaultSSLSocketFactory(
        HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory()
    )

    fun next(queue: LinkedBlockingQueue<Received>) = queue.poll(20, TimeUnit.SECONDS)

    override fun close() = server.stop(0)
}

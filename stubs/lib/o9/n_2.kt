// Stands in for the gate keeper manager. a() reads the gate keepers the run serves at the URL in
// system property SOURCE (none set: empty); d keeps them per app; b: loading; e: last store time;
// e() runs the callbacks waiting in f.
package o9

import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object n_2 {
    const val SOURCE = "o9.gatekeepers"
    @JvmField val b = AtomicBoolean(false)
    @JvmField val c = ConcurrentHashMap<String, JSONObject>()
    @JvmField var e: Long? = null
    @JvmField val f = ConcurrentLinkedQueue<Runnable>()

    @JvmStatic fun a() = System.getProperty(SOURCE)?.let { JSONObject(URL(it).readText()) } ?: JSONObject()

    @JvmStatic fun d(applicationId: String, gateKeepers: JSONObject) = c.put(applicationId, gateKeepers)

    @JvmStatic fun e() {
        while (true) (f.poll() ?: return).run()
    }
}

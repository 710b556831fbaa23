/*
 * Tests TaskRunnable, whose run() chooses its behaviour from an integer kind and acts on a target,
 * an argument and a payload. The `run` helper builds the task, runs it on the calling thread and
 * hands back the payload, so tests can match it by identity against what listeners received.
 * `done` passes a fresh xd.f_2 and returns its `a`, and completion checks are made through that
 * value. Listener calls are collected in `heard` in arrival order.
 */
package app.callbacks

import android.telephony.TelephonyManager
import android.util.Log
import android.util.Pair
import androidx.media3.exoplayer.source.i_2
import com.google.android.exoplayer2.s_2
import com.google.android.exoplayer2.source.j_2
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import io.flutter.plugins.firebase.core.*
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import io.sentry.v3_2
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val heard = ArrayList<Any?>()

    private fun hear(vararg v: Any?) = heard.addAll(v)

    /**
     * The payload is returned, not the task, so objects like `id` below can be reused as arguments
     * and compared in the expected list.
     */
    private fun <T : Any> run(kind: Int, target: Any, argument: Any, payload: T) =
        payload.also { TaskRunnable(kind, target, argument, it).run() }

    private fun done(kind: Int, target: Any, argument: Any) = run(kind, target, argument, xd.f_2<Any?>()).a

    @Test
    fun kinds0To4Forward() {
        // A single object implements all four listener types, so one ordered list shows every
        // forwarded call.
        val ear = object : p3.p0_2.Listener, p3.x0_2.Listener, s_2.Listener, ig.h_2.b_2 {
            override fun c0(i: List<Any>, p: i_2.b_2) { hear(i, p) }
            override fun d0(w: Int, p: i_2.b_2, d: d4.k_2) { hear(w, p, d) }
            override fun v(w: Int, p: j_2.b_2, d: tb.h_2) { hear(w, p, d) }
            override fun a(r: Any?) { hear("done", r) }
            override fun b(e: Throwable) { hear(e) }
        }
        // Kind 0 builds the list from the ImmutableList builder and passes it, together with the
        // payload id, to c0.
        val id = run(0, p3.p0_2(ear), ImmutableList.Builder<Any>().add("a").add("b"), i_2.b_2())
        // Kind 1 unpacks Pair(7, id) and calls d0 with 7, id and the payload, which is why id
        // appears twice in the expected list.
        val data = run(1, p3.x0_2.a_2(p3.x0_2(ear)), Pair(7, id), d4.k_2())
        val exoId = j_2.b_2()
        val exoData = run(3, s_2.a_2(s_2(ear)), Pair(8, exoId), tb.h_2())
        val queued = ArrayList<Runnable>()
        // The ig.g_2 executor only queues the runnable. After it is run by hand, "ran" is
        // recorded, and only then does ear.a receive a null result ("done", null).
        run(4, ig.g_2 { queued += it }, Runnable { hear("ran") }, ear)
        queued.single().run()
        assertEquals(listOf(listOf("a", "b"), id, 7, id, data, 8, exoId, exoData, "ran", "done", null), heard)
    }

    @Test
    fun kind2StoresNonEmptyGateKeepers() {
        val file = File.createTempFile("gates", null)
        // The source is pointed at a temp file, which the loop rewrites with each JSON body before
        // running kind 2.
        System.setProperty(o9.n_2.SOURCE, file.toURI().toString())
        val prefs = ctx.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0)
        for (json in listOf("{}", "{\"k\":true}")) {
            file.writeText(json)
            // The flag is set before each run and asserted cleared after it, for both the empty
            // and the non-empty body.
            o9.n_2.b.set(true)
            run(2, "app", ctx, "key")
            assertFalse(o9.n_2.b.get())
            // "{}" stores nothing under "key"; the non-empty body is stored exactly as written.
            assertEquals(json.takeIf { it != "{}" }, prefs.getString("key", null))
        }
    }

    @Test
    fun kind5LogsEvent() {
        val measurement = com.google.android.gms.internal.measurement.x1_2()
        val plugin = ck.d_2(FirebaseAnalytics(measurement))
        // The event name and parameters reach the measurement object, which records a single
        // (name, bundle) pair.
        assertTrue(done(5, plugin, mapOf("eventName" to "buy", "parameters" to mapOf("n" to 2))).l())
        val (name, parameters) = measurement.a.single()
        assertEquals("buy" to 2, name to parameters.getInt("n"))
        // A map without eventName and with null parameters fails the result with
        // NullPointerException.
        assertTrue(done(5, plugin, mapOf("parameters" to null)).g() is NullPointerException)
    }

    @Test
    fun kinds6And7Reply() {
        // The registered lambda's return value shows up in the reply's d map under the plugin name
        // "p".
        FlutterFirebasePluginRegistry.registerPlugin("p") { it.b }
        val options = listOf("apiKey", "appId", "messagingSenderId", "projectId").associateWith { it }
        val app = cg.f_2("app", options, true)
        val reply = done(6, Any(), app).h() as GeneratedAndroidFirebaseCore.e_2
        assertEquals(listOf("app", options, true, mapOf("p" to "app")), listOf(reply.a, reply.b, reply.c, reply.d))
        // An app with a null name fails the result with IllegalStateException.
        assertTrue(done(6, Any(), cg.f_2(null, options, true)).g() is IllegalStateException)
        val plugin = ek.h_2().apply { a["app"] = mapOf("x" to 1) }
        // Kind 7 takes the completion as its argument and the app as its payload, and answers with
        // the map that plugin.a stores under the app's name.
        assertEquals(mapOf("x" to 1), xd.f_2<Any?>().also { run(7, plugin, it, app) }.a.h())
    }

    @Test
    fun kind8SetsAutoInit() {
        for (on in listOf(false, true)) {
            assertEquals(mapOf("isAutoInitEnabled" to on), done(8, Any(), mapOf("enabled" to on)).h())
        }
        // A map without "enabled" fails the result with NullPointerException.
        assertTrue(done(8, Any(), emptyMap<String, Any>()).g() is NullPointerException)
    }

    @Test
    fun kind9RegistersWhileOpen() {
        val telephony = Shadows.shadowOf(ctx.getSystemService(TelephonyManager::class.java))
        val integration = PhoneStateBreadcrumbsIntegration(ctx).apply { e = true }
        val hub = object : io.sentry.d0_2 {}
        run(9, integration, hub, v3_2())
        // While integration.e is true, kind 9 registers no telephony listener. After it is set to
        // false, a listener is registered.
        assertNull(telephony.listener)
        run(9, integration.apply { e = false }, hub, v3_2())
        assertNotNull(telephony.listener)
    }

    @Test
    fun otherKindLogsThrowable() {
        // An unrecognised kind runs the target. Even a StackOverflowError, which is not an
        // Exception, is caught, and run() returns normally.
        run(42, Runnable { throw StackOverflowError("deep") }, v3_2(), "flush")
        val log = ShadowLog.getLogsForTag("Sentry").single()
        assertEquals(Log.ERROR, log.type)
        // The log is written at ERROR under the "Sentry" tag; the message starts with the
        // payload's task name and includes the error text.
        assertTrue(log.msg.startsWith("Failed to execute task flush\n") && "deep" in log.msg)
    }
}

/*
 * Tests how CallbackDispatcher routes each of its entry points (a through k, and invoke) to the
 * target it was built with. The first constructor argument picks a behaviour: the same entry point
 * acts differently under 0, 5, 6, 10 or 15 to 17. Every visible effect is appended to `got` in
 * call order. Each test then checks that order, and any extra state, in a single assertion. A
 * test's calls therefore have to keep the order that its expected list assumes.
 */
package app.callbacks

import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import app.callbacks.CallbackDispatcher as D
import com.google.common.util.concurrent.ListenableFutureTask
import io.flutter.plugins.googlesignin.Messages
import io.flutter.plugins.googlesignin.a_2 as Runner
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /**
     * Filled in call order. Each final assertion compares the whole list, so adding or reordering
     * a call changes every expected position after it.
     */
    private val got = ArrayList<Any?>()
    private val app = org.robolectric.RuntimeEnvironment.getApplication()
    /**
     * Calls b(v) on a fresh xd.f_2 when no exception is given, or a(e) otherwise, and returns its
     * `a`. The ok and failed checks in test g read the value back through h() and the exception
     * through g().
     */
    private fun done(v: Any?, e: Exception? = null) = xd.f_2<Any?>().apply { if (e == null) b(v) else a(e) }.a

    @Test
    fun aToF() {
        D(0, Runnable { got.add("a") }).a(null, null)
        D(0, xj.d_2.a_2 { code, message, _ -> got.add(code + message) }).b(c7.b_2("E", "bad"))
        // The array-of-classes dispatcher's c is expected to give true only for the TextView; a
        // plain View and null both give false.
        got.addAll(listOf(TextView(app), View(app), null).map(D(0, arrayOf(TextView::class.java))::c))
        val fm = com.google.firebase.messaging.FirebaseMessaging()
        // After d(null), fm.synced is still null (recorded on the next line). After d(vc.a_2("u"))
        // it becomes "u", which the assertion appends at the end.
        D(0, fm).d(null)
        got.add(fm.synced)
        D(0, fm).d(vc.a_2("u"))
        // Each returned entry pairs its position with the int at the same position in the array: 0
        // to 4, then 1 to 5.
        val tracks = D(0, g4.g_2.d_2()).e(3, i3.y_2(i3.m_2("a"), i3.m_2("b")), intArrayOf(4, 5))!!
        got.addAll(tracks.map { (it as g4.g_2.b_2).run { trackIndex to support } })
        val provider = jg.a_2(mg.c_2())
        val handler = object : mg.a_2 {}
        // This call runs before provider.b is set, so it adds nothing to got. Only the second call
        // reaches the listener, and provider.c is expected to hold the handler at the end.
        D(0, provider).f(handler)
        provider.b = mg.b_2 { got.add(it) }
        D(0, provider).f(handler)
        assertEquals(listOf("a", "Ebad", true, false, false, null, 0 to 4, 1 to 5, handler, "u", handler), got + fm.synced + provider.c)
    }

    @Test
    fun g() {
        val file = File.createTempFile("rep", "")
        val e = Exception()
        val (ok, failed) = List(2) { xd.f_2<Any?>() }
        D(0, ok).g(done("r"))
        D(0, failed).g(done(null, e))
        // listOf evaluates its arguments left to right, so file.exists() is read after the
        // selector-10 call that is expected to remove the file.
        assertEquals(listOf(true, false, false, "r", e),
            listOf(D(10, 0).g(done(ng.e0_2("s", file))), file.exists(), D(10, 0).g(done(null, e)), ok.a.h(), failed.a.g()))
    }

    @Test
    fun h() {
        val store = na.o_2(android.database.sqlite.SQLiteDatabase.create(null))
        // Three contexts and four events. Context 1 has one event, context 2 has two, context 3
        // has none, and one event points at the missing context 9.
        store.z().execSQL("INSERT INTO transport_contexts VALUES (?, ?), (?, ?), (?, ?)", arrayOf(1, "x", 2, "y", 3, "z"))
        store.z().execSQL("INSERT INTO events (context_id) VALUES (?), (?), (?), (?)", arrayOf(1, 2, 2, 9))
        // With this data, the selector-5 call is expected to return 1.
        got.add(D(5, store).h())
        // Only "x1" and "y1" are recorded, so only the two contexts that have events are reported,
        // each with attempt 1.
        D(0, ma.j_2(store) { context, attempt -> got.add(context.a + attempt) }).h()
        D(6, ma.h_2(store)).h()
        // Nothing is recorded after the selector-6 call, so no context is left to report.
        D(0, ma.j_2(store) { context, _ -> got.add(context.a) }).h()
        assertEquals(listOf(1, "x1", "y1"), got)
    }

    @Test
    fun i() {
        val result = D(0, object : Messages.d_2 {
            override fun success(value: Void?) { got.add("ok") }
            override fun a(error: Messages.FlutterError) { got.add(error.message) }
        })
        // A null result reaches success ("ok"); a thrown exception reaches a() with its message
        // ("boom").
        Runner().a({ null }, result)
        Runner().a({ throw Exception("boom") }, result)
        // The task below is never run. With the interrupt flag set, i reports through the error
        // callback with a null message. The final Thread.interrupted() confirms the flag survived,
        // and also clears it so later tests do not inherit it.
        Thread.currentThread().interrupt()
        result.i(ListenableFutureTask.create<Any?> { null })
        assertEquals(listOf("ok", "boom", null, true), got + Thread.interrupted())
    }

    @Test
    fun invokeAndJ() {
        val types = arrayOf(i3.u_2.b_2::class.java, com.google.android.exoplayer2.v_2.b_2::class.java)
        // Records each call as method name plus argument list. A call without arguments is
        // recorded as its bare name, which is the form of the leading "e".
        val listener = Proxy.newProxyInstance(javaClass.classLoader, types) { _, m, a -> got.add(m.name + (a?.toList() ?: "")) }
        D(0, p3.y0_2("g")).invoke(listener)
        D(1, p3.d0_2("J")).invoke(listener)
        D(2, listOf("q")).invoke(listener)
        val ref = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        D(0, ref).j(io.sentry.k0_2(io.sentry.c2_2(), attachments = got))
        // ref receives a list equal to got at this point, but a different object.
        assertTrue(got == ref.element && got !== ref.element)
        assertEquals(listOf("e", "x[g]", "T[J]", "t[[q]]"), got)
    }

    @Test
    fun k() {
        val reply = xj.a_2<Any?> { got.add(it) }
        // The sign-in reply is a one-element list holding the mapped value "t".
        D(15, io.flutter.plugins.googlesignin.b_2.a_2(Runner(), mapOf("me" to "t"))).k(arrayListOf("me", false), reply)
        val dirs = object : ContextWrapper(app) { override fun getExternalCacheDirs() = arrayOf(File("/c"), null) }
        // The null external cache dir is dropped, so the reply holds only "/c".
        D(16, io.flutter.plugins.pathprovider.a_2(dirs)).k(null, reply)
        val prefs = io.flutter.plugins.sharedpreferences.a_2(app.getSharedPreferences("p", 0))
        // The double 3.9 is stored as the long 3, as the final prefs.getLong read shows.
        D(17, prefs).k(arrayListOf("n", 3.9), reply)
        // A null value produces an error reply: the exception's simple class name followed by two
        // nulls.
        D(17, prefs).k(arrayListOf("m", null), reply)
        // The reply is listOf(null), and exactly one broadcast with action "close action" is sent.
        D(0, io.flutter.plugins.urllauncher.a_2(app)).k(null, reply)
        assertEquals(listOf(listOf("t"), listOf(listOf("/c")), listOf(true), listOf("NullPointerException", null, null), listOf(null), 3L, "close action"),
            got + prefs.a.getLong("n", 0) + shadowOf(app).broadcastIntents.single().action)
    }
}

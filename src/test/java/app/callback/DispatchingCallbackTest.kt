/*
 * Robolectric tests of DispatchingCallback, imported as D. Each test builds one from three
 * arguments, a kind number in the middle, and checks one entry point against a small fixture.
 * Every test passes kind 0 except invoke, which walks eleven kinds.
 */
package app.callback

import android.database.sqlite.SQLiteDatabase
import app.callback.DispatchingCallback as D
import i3.m_2
import io.sentry.*
import io.sentry.android.core.*
import io.sentry.protocol.*
import io.sentry.android.core.cache.a_2
import java.io.File
import java.nio.file.Files
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchingCallbackTest {
    @Test
    fun accept() {
        val dir = Files.createTempDirectory("c").toFile()
        val options = SentryAndroidOptions().apply { cacheDirPath = dir.path }
        D(a_2(options), 0, options).accept(AnrV2Integration.b_2(123L))
        // The second call, with timestamp 1, must leave the 123 from the first call in place.
        D(a_2(SentryAndroidOptions()), 0, options).accept(AnrV2Integration.b_2(1L))
        assertEquals("123", File(dir, "last_anr_report").readText())
    }

    @Test
    fun apply() {
        val store = na.o_2(SQLiteDatabase.create(null))
        store.z().execSQL("INSERT INTO transport_contexts VALUES (?, ?), (?, ?)", arrayOf(1, "busy", 2, "idle"))
        store.z().execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(1))
        // Only busy has a row in events, and only busy is expected to give true; none has no
        // context row.
        assertEquals(listOf(true, false, false), listOf("busy", "idle", "none").map { D(store, 0, ga.s_2(it)).apply(store.z()) })
    }

    @Test
    fun invoke() {
        val calls = ArrayList<String>()
        // The proxy records each method name called on either interface, in call order.
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerEventListener::class.java, sa.b_2::class.java)) { _, m, _ -> calls.add(m.name) }
        // Kinds 0 to 9 run first, then 42; kinds 6, 7, 8 and 42 all expect z.
        for (kind in (0..9) + 42) D(PlayerEventListener.EventInfo(), kind, d4.k_2()).invoke(listener)
        assertEquals("K O P e0 Z q0 z z z V z".split(" "), calls)
    }

    @Test
    fun baggage() {
        val options = v3_2().apply { dsn = "https://pub@h/4"; release = "1" }
        val scope = k0_2(c2_2(), b0_2("s"), r_2("r"))
        val context = c2_2()
        D(options, 0, scope).b(context)
        options.release = "2"
        // The release changed to 2, yet 1 is expected, so this call must keep entries already set.
        D(options, 0, scope).b(context)
        val keys = listOf("trace_id", "public_key", "release", "replay_id", "user_segment", "transaction")
        // getValue throws on a missing key, so transaction must be present and mapped to null.
        assertEquals(listOf("${scope.s().a}", "pub", "1", "r", "s", null), keys.map { context.e!!.entries.getValue("sentry-$it") })
    }

    @Test
    fun createExtractors() {
        val parser = object : i5.n_2 {}
        val factory = object : i5.n_2.a_2 {
            override fun b(format: m_2) = format.sampleMimeType == "vtt"
            override fun c(format: m_2) = parser
        }
        val source = androidx.media3.exoplayer.source.d_2(factory)
        // The factory accepts only the vtt type, so only that format is expected to return parser.
        assertSame(parser, (D(source, 0, m_2("vtt")).createExtractors(null, null).single() as i5.k_2).parser)
        assertTrue(D(source, 0, m_2("x")).buildExtractors().single() is androidx.media3.exoplayer.source.d_2.b_2)
    }

    @Test
    fun readNumber() {
        val callback = D(x0_2(), 0, y0_2("[7, 2.5, 9007199254740993]"))
        // 9007199254740993 is 2^53 + 1, past exact Double range, so a Long is expected; 7 must
        // come back as an Int.
        assertEquals(listOf<Any>(7, 2.5, 9007199254740993L), List(3) { callback.readNumber() })
    }

    @Test
    fun removeEntry() {
        val requests = com.google.firebase.messaging.z_2()
        val task = xd.f_2<Any?>().a
        requests.b["k"] = task
        // Expects the same task back and the k entry gone from the map.
        assertSame(task, D(requests, 0, "k").g(task))
        assertTrue(requests.b.isEmpty())
    }
}

package app.callback

import android.database.sqlite.SQLiteDatabase
import i3.m_2
import io.sentry.android.core.AnrV2Integration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.cache.a_2
import io.sentry.protocol.b0_2
import io.sentry.protocol.r_2
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchingCallbackTest {
    @Test
    fun acceptWritesAnrMarkerUnlessNoCacheDir() {
        val dir = Files.createTempDirectory("cache").toFile()
        val options = SentryAndroidOptions().apply { cacheDirPath = dir.path }
        DispatchingCallback(a_2(options), 0, options).accept(AnrV2Integration.b_2(12345L))
        assertEquals("12345", File(dir, "last_anr_report").readText())
        DispatchingCallback(a_2(SentryAndroidOptions()), 0, options).accept(AnrV2Integration.b_2(1L))
        assertEquals(listOf("last_anr_report"), dir.list()!!.toList())
    }

    @Test
    fun applyTellsWhetherContextHasEvents() {
        val store = na.o_2(SQLiteDatabase.create(null))
        store.z().execSQL("INSERT INTO transport_contexts VALUES (?, ?), (?, ?)", arrayOf(1, "busy", 2, "idle"))
        store.z().execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(1))
        val has = { name: String -> DispatchingCallback(store, 0, ga.s_2(name)).apply(store.z()) }
        assertEquals(listOf(true, false, false), listOf("busy", "idle", "none").map(has))
    }

    @Test
    fun invokeCallsListenerByKind() {
        val calls = ArrayList<String>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(b_2::class.java, sa.b_2::class.java)) { _, m, _ -> calls += m.name; null }
        for (kind in listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 42)) DispatchingCallback(b_2.a_2(), kind, d4.k_2()).invoke(listener)
        assertEquals("K O P e0 Z q0 z z z V z".split(" "), calls)
    }

    @Test
    fun bFillsBaggageOnceFromOptionsAndScope() {
        val options = io.sentry.v3_2().apply { dsn = "https://pub1:secret@sentry.invalid/42"; release = "1.0"; environment = "prod" }
        val scope = io.sentry.k0_2(io.sentry.c2_2(), b0_2("vip"), r_2("ab".repeat(16)))
        val context = io.sentry.c2_2()
        DispatchingCallback(options, 0, scope).b(context)
        options.release = "2.0"
        DispatchingCallback(options, 0, scope).b(context)
        val baggage = context.e!!
        assertFalse(baggage.c)
        assertEquals(
            mapOf("sentry-trace_id" to scope.s().a.toString(), "sentry-public_key" to "pub1", "sentry-release" to "1.0",
                "sentry-environment" to "prod", "sentry-replay_id" to "ab".repeat(16), "sentry-user_segment" to "vip",
                "sentry-transaction" to null, "sentry-sample_rate" to null, "sentry-sampled" to null),
            baggage.entries
        )
    }

    @Test
    fun createExtractorsPicksBySupportedFormat() {
        val parser = object : i5.n_2 {}
        val factory = object : i5.n_2.a_2 {
            override fun b(format: m_2) = format.sampleMimeType == "text/vtt"
            override fun c(format: m_2) = parser
        }
        val source = androidx.media3.exoplayer.source.d_2(factory)
        val vtt = DispatchingCallback(source, 0, m_2("text/vtt"))
        assertSame(vtt, vtt.withFlag(true).returnSelf(factory))
        assertSame(parser, (vtt.createExtractors(null, null).single() as i5.k_2).parser)
        assertTrue(DispatchingCallback(source, 0, m_2("text/x")).buildExtractors().single() is androidx.media3.exoplayer.source.d_2.b_2)
    }

    @Test
    fun readNumberTriesIntThenDoubleThenLong() {
        val callback = DispatchingCallback(io.sentry.x0_2(), 0, io.sentry.y0_2("7, 2.5, 9007199254740993"))
        assertEquals(listOf<Any>(7, 2.5, 9007199254740993L), List(3) { callback.readNumber() })
        assertThrows(IOException::class.java) { callback.readNumber() }
    }

    @Test
    fun gRemovesEntryUnderLock() {
        val requests = com.google.firebase.messaging.z_2()
        val task = xd.f_2<Any?>().a
        requests.b["k"] = task
        assertSame(task, DispatchingCallback(requests, 0, "k").g(task))
        assertTrue(requests.b.isEmpty())
    }
}

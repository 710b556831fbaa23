/*
 * Tests DispatchTask, which runs one behaviour chosen by an integer kind against a target and an
 * argument. Most kinds forward the argument to a listener; others complete a task, change a shared
 * queue or registry, or release a resource. `done` passes a fresh TaskCompletion as the argument
 * and returns it for checking, and `failed` reports whether it completed exceptionally. Several
 * targets are process-wide singletons, so some tests clear them first or depend on the order of
 * their own calls.
 */
package app.dispatch

import android.app.Activity
import android.media.AudioTrack
import android.net.Uri
import android.util.Pair
import androidx.fragment.app.SpecialEffectsController.Operation
import androidx.fragment.app.d_2
import io.flutter.plugins.googlesignin.a_2
import apps.App
import billing.BillingClientWrapper
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.s_2
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.c0_2
import components.LazyProviderSet
import concurrent.SettableTask
import concurrent.SettableTask.TaskCompleter
import eventqueue.EventRetryQueue
import indexing.ViewTreeSender
import media.VideoUpdate
import notifications.NotificationHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import permissions.Permissions
import playlist.*
import sources.SourceList
import tasks.TaskCompletion
import util.Signal
import util.StateSource
import versions.VersionRegistry
import video.VideoEvents
import java.util.concurrent.*
import androidx.media3.exoplayer.audio.c_2 as Audio3
import androidx.media3.exoplayer.drm.b_2 as Drm3
import androidx.media3.exoplayer.source.i_2 as Id3
import com.google.android.exoplayer2.audio.b_2 as Audio2
import com.google.android.exoplayer2.drm.c_2 as Drm2
import com.google.android.exoplayer2.source.j_2 as Id2

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val seen = ArrayList<Any?>()
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Each read builds a new Activity, so a test that compares activities by identity reads this
     * once into a local.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).get()

    private fun run(target: Any?, kind: Int, arg: Any?) = DispatchTask(target, kind, arg).run()

    private fun done(target: Any?, kind: Int) = TaskCompletion().also { run(target, kind, it) }

    private fun failed(target: Any?, kind: Int) = done(target, kind).isCompletedExceptionally

    @Test
    fun kind1CompletesOperation() {
        val op = Operation()
        val (a, b) = List(2) { d_2.g_2(op) }
        run(op, 1, a)
        // The first wrapper leaves the operation incomplete; it completes only after the second
        // one runs.
        assertFalse(op.completed)
        run(op, 1, b)
        assertTrue(op.completed)
    }

    @Test
    fun eventsReachListeners() {
        val config = androidx.media3.exoplayer.audio.AudioSink.a_2()
        val update = VideoUpdate()
        val uri = Uri.parse("http://localhost/a")
        val events = object : VideoEvents {
            override fun onVideoError(e: Exception?) { seen += e }
            override fun onVideoUpdate(update: VideoUpdate) { seen += update }
        }
        val player = s_2(object : s_2.Listener { override fun h0(windowIndex: Int, periodId: Id2.b_2) { seen.add(windowIndex) } })
        val signIn = Futures.immediateFuture<Any?>(null)
        // Read once because the getter creates a new Activity on every access.
        val a = activity
        run(SourceList.EventForwarder(SourceList { w, _ -> seen.add(w) }), 4, Pair(4, Id3.b_2()))
        run(Audio3.a_2 { seen += it }, 5, config)
        run(Drm3.a_2(6, null), 6, Drm3 { w, _ -> seen.add(w) })
        run(PlaylistTracker(PlaylistLoader.Callback(PlaylistLoader { seen += it })), 7, PlaylistEntry(uri))
        // Kind 8 with a null argument calls onVideoError(null), which is the null in the expected
        // list.
        run(VideoEvents.Dispatcher(events), 8, null)
        run(VideoEvents.Dispatcher(events), 9, update)
        // Kind 10 records the URL as a string, so the expected entry is uri.toString(), not the
        // Uri.
        run(streams.UrlEvents.Sink { seen += it }, 10, java.net.URL(uri.toString()))
        run(s_2.a_2(player), 14, Pair(14, Id2.b_2()))
        run(Audio2.a_2 { seen.add(15) }, 15, decoder.DecoderStats())
        run(Drm2.a_2(17, null), 17, Drm2 { w, _ -> seen.add(w) })
        run(StateSource { 18 }, 18, StateSource.Listener { seen += it })
        run({ x: Activity? -> seen += x }, 22, a)
        run(ui.ViewController { seen.add(23) }, 23, viewstate.ViewState())
        run(object : a_2.a_3 { override fun i(future: ListenableFuture<*>) { seen += future } }, 99, signIn)
        // Entries follow call order; the playlist call records the entry's uri, not the entry
        // itself.
        assertEquals(listOf(4, config, 6, uri, null, update, uri.toString(), 14, 15, 17, 18, a, 23, signIn), seen)
    }

    @Test
    fun kind11RetriesFiveTimesThenClears() {
        // The queue is fetched once and checked after the runs, so every run must change this same
        // shared list; clearing it first removes entries left by other tests.
        val queue = EventRetryQueue.pendingEvents()
        queue.clear()
        // Codes 400, 200 and null add nothing to the queue.
        for (code in listOf(400, 200, null)) run(code, 11, listOf(0))
        assertTrue(queue.isEmpty())
        repeat(5) { run(503, 11, listOf(it)) }
        // Each 503 inserts its list at the front, so arguments 0 to 4 end up reversed.
        assertEquals(listOf(4, 3, 2, 1, 0), queue)
        // The sixth consecutive 503 drops every queued entry and resets retryCount to 0, rather
        // than queueing a sixth entry.
        run(503, 11, listOf(9))
        assertTrue(queue.isEmpty() && EventRetryQueue.retryCount == 0)
    }

    @Test
    fun kind12SendsChangedTreesOnly() {
        // "bad" throws, so CrashGuard skips "c"
        val sender = ViewTreeSender { seen += it.params["tree"]; check(it.params["tree"] != "bad") }
        // The repeated "a" is sent only once, because a tree equal to the last one sent is
        // skipped.
        for (tree in listOf("a", "a", "b", "bad", "c")) run(tree, 12, sender)
        assertEquals(listOf("a", "b", "bad"), seen)
    }

    @Test
    fun kind13QueriesCopy() {
        val billing = BillingClientWrapper().apply { pendingItems += "a" }
        run(billing, 13, Runnable { billing.pendingItems.clear() })
        // The runnable clears the live pendingItems, but the answer still contains ["a"], so the
        // query runs on a copy made earlier.
        assertEquals(listOf(listOf("a") to false), billing.answers)
    }

    @Test
    fun kind16SignalOpenedLastShutsExecutor() {
        val executor = Executors.newSingleThreadExecutor()
        DefaultAudioSink.e0 = executor
        // Both static fields are set by hand so that this test owns the executor that kind 16 may
        // shut down.
        DefaultAudioSink.f0 = 2
        var fail = true
        val track = object : AudioTrack(3, 8000, 4, 2, 1024, MODE_STREAM) {
            override fun release() = if (fail) throw IllegalStateException() else super.release()
        }
        val signal = Signal()
        // The release failure propagates out of run(). The signal is still opened, and the
        // executor stays running.
        assertThrows(IllegalStateException::class.java) { run(track, 16, signal) }
        assertTrue(signal.block(1) && !executor.isShutdown)
        fail = false
        run(track, 16, Signal())
        // Once release succeeds, the executor is shut down and the static field is cleared.
        assertTrue(executor.isShutdown && DefaultAudioSink.e0 == null)
    }

    @Test
    fun kind19PendingUntilResolved() {
        val set = LazyProviderSet()
        run(set, 19, providers.Provider { 1 })
        // Before get(), an added provider is only held as pending.
        assertEquals(1, set.pendingProviders.size)
        set.get()
        run(set, 19, providers.Provider { 2 })
        // After get() has resolved the set, a newly added provider's value joins the values
        // directly.
        assertEquals(setOf(1, 2), set.values)
    }

    @Test
    fun kind20NullRunnableFailsTask() {
        val (ok, bad) = SettableTask() to SettableTask()
        run(Runnable {}, 20, TaskCompleter(ok))
        // A null runnable fails the completer's task; a non-null one completes it normally.
        run(null, 20, TaskCompleter(bad))
        assertTrue(ok.isDone && !ok.isCompletedExceptionally && bad.isCompletedExceptionally)
    }

    @Test
    fun kind21RemoteDeleteFirst() {
        val app = App("m", "42")
        val prefs = FirebaseMessaging.e(ctx).a
        val key = c0_2.a("m", "42")
        var answer = android.os.Bundle().apply { putString("error", "x") }
        // The Rpc records the "delete" flag and whether the token is still stored when it is
        // called, then returns the current answer.
        val m = FirebaseMessaging(app, ctx, FirebaseMessaging.Rpc(app) { seen.add(it.getString("delete") to prefs.contains(key)); answer })
        prefs.edit().putString(key, "t").commit()
        // An "error" answer fails the task and keeps the stored token.
        assertTrue(failed(m, 21) && prefs.contains(key))
        answer = android.os.Bundle()
        assertNull(done(m, 21).get())
        // Both calls see the token still present, so the remote delete runs before the local entry
        // is removed. It is removed only after the success on the second call.
        assertEquals(listOf("1" to true, "1" to true), seen)
        assertFalse(prefs.contains(key))
    }

    @Test
    fun kinds24To27CompleteTasks() {
        assertTrue(done(null, 24).get() is results.ResultHandler.EmptyResult)
        val app = App("[DEFAULT]", "1")
        assertEquals(mapOf("AUTO_INIT_ENABLED" to true), done(app, 27).get())
        // Only the default app reports AUTO_INIT_ENABLED; another app gets an empty map.
        assertEquals(mapOf<String, Any>(), done(App("o", "1"), 27).get())
        for (i in 1..2) assertNull(done("[DEFAULT]", 25).get())
        // Order matters: after the kind-25 calls on "[DEFAULT]", kind 27 on the default app fails.
        // Kind 25 with an unknown name also fails.
        assertTrue(failed(app, 27) && failed("none", 25))
        assertNull(done(mapOf("identifier" to "lib/1"), 26).get())
        // The identifier is added to the shared registry; a map without "identifier" fails.
        assertTrue("lib/1" in VersionRegistry.getInstance().identifiers && failed(emptyMap<String, String>(), 26))
    }

    @Test
    fun kind28StatusFromPermission() {
        val status = { done(NotificationHandler(activity), 28).get() }
        assertEquals(mapOf("authorizationStatus" to 0), status())
        shadowOf(ctx).grantPermissions(Permissions.NOTIFICATIONS)
        // The status goes from 0 without the notification permission to 1 once it is granted.
        assertEquals(mapOf("authorizationStatus" to 1), status())
    }
}

package app.dispatch

import android.app.Activity
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import androidx.fragment.app.SpecialEffectsController
import apps.App
import billing.BillingClientWrapper
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.c0_2
import components.LazyProviderSet
import concurrent.SettableTask
import decoder.DecoderStats
import eventqueue.EventRetryQueue
import indexing.ViewTreeSender
import media.VideoUpdate
import notifications.NotificationHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playlist.*
import results.ResultHandler
import safety.CrashGuard
import sources.SourceList
import tasks.TaskCompletion
import util.Signal
import versions.VersionRegistry
import video.VideoEvents
import viewstate.ViewState
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import androidx.media3.exoplayer.source.i_2 as Id3
import com.google.android.exoplayer2.source.j_2 as Id2

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val seen = ArrayList<Any?>()
    private val ctx get() = RuntimeEnvironment.getApplication()

    private fun run(target: Any?, kind: Int, arg: Any?) = DispatchTask(target, kind, arg).run()

    private fun done(target: Any?, kind: Int) = TaskCompletion().also { run(target, kind, it) }

    @Test
    fun kind1LastTransitionCompletesOperation() {
        val op = SpecialEffectsController.Operation()
        val first = androidx.fragment.app.d_2.g_2(op)
        run(op, 1, androidx.fragment.app.d_2.g_2(op))
        assertFalse(op.completed)
        run(op, 1, first)
        assertTrue(op.completed)
    }

    @Test
    fun mediaEventsReachListeners() {
        val id3 = Id3.b_2()
        val id2 = Id2.b_2()
        val config = androidx.media3.exoplayer.audio.AudioSink.a_2()
        val stats = DecoderStats()
        run(SourceList.EventForwarder(SourceList { w, p -> seen.add(listOf(w, p)) }), 4, Pair(1, id3))
        run(androidx.media3.exoplayer.audio.c_2.a_2 { seen += it }, 5, config)
        run(androidx.media3.exoplayer.drm.b_2.a_2(2, id3), 6, androidx.media3.exoplayer.drm.b_2 { w, p -> seen.add(listOf(w, p)) })
        val list = com.google.android.exoplayer2.s_2(object : com.google.android.exoplayer2.s_2.Listener {
            override fun h0(windowIndex: Int, periodId: Id2.b_2) { seen.add(listOf(windowIndex, periodId)) }
        })
        run(com.google.android.exoplayer2.s_2.a_2(list), 14, Pair(3, id2))
        run(com.google.android.exoplayer2.audio.b_2.a_2 { seen += it }, 15, stats)
        run(com.google.android.exoplayer2.drm.c_2.a_2(4, id2), 17, com.google.android.exoplayer2.drm.c_2 { w, p -> seen.add(listOf(w, p)) })
        assertEquals(listOf(listOf(1, id3), config, listOf(2, id3), listOf(3, id2), stats, listOf(4, id2)), seen)
    }

    @Test
    fun eventsHandedOn() {
        val uri = Uri.parse("https://loopback.test/list.m3u8")
        val events = object : VideoEvents {
            override fun onVideoError(e: Exception?) { seen += e }
            override fun onVideoUpdate(update: VideoUpdate) { seen += update }
        }
        val error = Exception()
        val update = VideoUpdate()
        val state = ViewState()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val signIn = object : lf.g_2<Any?>, java.util.concurrent.Future<Any?> by CompletableFuture.completedFuture(null) {}
        run(PlaylistTracker(PlaylistLoader.Callback(PlaylistLoader { seen += it })), 7, PlaylistEntry(uri))
        run(VideoEvents.Dispatcher(events), 8, error)
        run(VideoEvents.Dispatcher(events), 9, update)
        run(streams.UrlEvents.Sink { seen += it }, 10, java.net.URL("https://loopback.test/a"))
        run(util.StateSource { 5 }, 18, util.StateSource.Listener { seen += it })
        run({ a: Activity? -> seen += a }, 22, activity)
        run(ui.ViewController { seen += it }, 23, state)
        run(io.flutter.plugins.googlesignin.a_2.a_3 { seen += it }, 99, signIn)
        assertEquals(listOf(uri, error, update, "https://loopback.test/a", 5, activity, state, signIn), seen)
    }

    @Test
    fun kind11DropsRetriesAtMostFiveTimesThenClears() {
        val queue = EventRetryQueue.pendingEvents()
        queue.clear()
        EventRetryQueue.retryCount = 0
        for (code in listOf(400, 200, null)) run(code, 11, listOf("x"))
        assertTrue(queue.isEmpty())
        queue += "p"
        repeat(5) { run(503, 11, listOf(it)) }
        assertEquals(listOf(4, 3, 2, 1, 0, "p"), queue)
        run(503, 11, listOf(9))
        assertTrue(queue.isEmpty())
        assertEquals(0, EventRetryQueue.retryCount)
    }

    @Test
    fun kind12SendsChangedTreeOnlyAndGuardsThrowables() {
        val sender = ViewTreeSender { seen += it.params["tree"]; if (it.params["tree"] == "bad") throw IOException() }
        for (tree in listOf("a", "a", "b", "bad", "c")) run(tree, 12, sender)
        assertEquals(listOf("a", "b", "bad"), seen)
        assertTrue(CrashGuard.isCrashing(ViewTreeSender::class.java))
    }

    @Test
    fun kind13QueriesCopyOfPendingItemsUnpaid() {
        val billing = BillingClientWrapper().apply { pendingItems += "a" }
        run(billing, 13, Runnable { billing.pendingItems.clear() })
        assertEquals(listOf(listOf("a") to false), billing.answers)
    }

    @Test
    fun kind16OpensSignalEvenWhenReleaseThrowsAndLastShutsExecutor() {
        val executor = Executors.newSingleThreadExecutor()
        DefaultAudioSink.e0 = executor
        DefaultAudioSink.f0 = 2
        var fail = true
        val track = object : AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024, MODE_STREAM) {
            override fun release() = if (fail) throw IllegalStateException() else super.release()
        }
        val signal = Signal()
        assertThrows(IllegalStateException::class.java) { run(track, 16, signal) }
        assertTrue(signal.block(1))
        assertFalse(executor.isShutdown)
        fail = false
        run(track, 16, Signal())
        assertTrue(executor.isShutdown)
        assertNull(DefaultAudioSink.e0)
    }
}

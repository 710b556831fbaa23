/*
 * Runs one of many small callbacks, chosen by an integer kind, with a target and an argument that
 * `run` casts to whatever types that kind expects. Most branches forward the argument to a
 * listener or method on the target. Many others complete a TaskCompletion with either a result or
 * the caught exception, so a waiting caller always gets one outcome. Kinds 19 and 21 go to private
 * helpers. Every kind without its own branch, including 2 and 3, falls through to the sign-in
 * result branch. In most branches the casts run before any try, so a target or argument of the
 * wrong type throws ClassCastException out of `run`.
 */
package app.dispatch

import android.app.Activity
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.i_2
import apps.App
import billing.BillingClientWrapper
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.source.j_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.c0_2
import com.google.firebase.messaging.s_2
import compat.NotificationAccess
import components.LazyProviderSet
import concurrent.SettableTask
import decoder.DecoderStats
import eventqueue.EventRetryQueue
import hashing.Hashing
import indexing.ViewTreeSender
import media.VideoUpdate
import notifications.NotificationHandler
import permissions.Permissions
import playlist.PlaylistEntry
import playlist.PlaylistLoader
import playlist.PlaylistTracker
import providers.Provider
import results.ResultHandler
import safety.CrashGuard
import sdk.SdkConfig
import sdk.Token
import signin.SignInResult
import sources.SourceList
import streams.UrlEvents
import tasks.TaskAwaiter
import tasks.TaskCompletion
import ui.ViewController
import util.Signal
import util.StateSource
import versions.VersionRegistry
import video.VideoEvents
import viewstate.ViewState
import java.net.URL
import java.util.Objects

/**
 * The meaning and type of `target` and `argument` depend entirely on `kind`, so the three must be
 * built together; `kind` is read only in `run` and never changes.
 */
class DispatchTask(val target: Any?, val kind: Int, val argument: Any?) : Runnable {

    /**
     * Holds the set's lock so that checking `values` and adding to it happen together. While
     * `values` is null the provider is queued unresolved in `pendingProviders`; once `values`
     * exists, `provider.get()` is called at once, still under the lock.
     */
    private fun addProvider() {
        val set = target as LazyProviderSet
        val provider = argument as Provider
        synchronized(set) {
            if (set.values == null) {
                set.pendingProviders.add(provider)
            } else {
                set.values.add(provider.get())
            }
        }
    }

    /**
     * Sends a remote request with a "delete" flag and "*" as the scope, waits for it, and only
     * then removes the matching stored entry. Either outcome is reported through `completion`.
     */
    private fun deleteToken() {
        val messaging = target as FirebaseMessaging
        val completion = argument as TaskCompletion
        try {
            val rpc = messaging.d
            val bundle = Bundle()
            bundle.putString("delete", "1")
            // Blocks this thread until the request task finishes. An exception here skips the
            // local removal and goes to `setException`, so the stored entry stays in place.
            TaskAwaiter.await(rpc.a(rpc.c(s_2.c(rpc.a), "*", bundle)))
            val store = FirebaseMessaging.e(messaging.c)
            val subtype = messaging.f()
            val senderId = s_2.c(messaging.a)
            // The store is locked while the entry's key is built and removed. `commit` writes
            // synchronously before the lock is released.
            synchronized(store) {
                val key = c0_2.a(subtype, senderId)
                val editor = store.a.edit()
                editor.remove(key)
                editor.commit()
            }
            completion.setResult(null)
        } catch (e: Exception) {
            completion.setException(e)
        }
    }

    override fun run() {
        when (kind) {
            1 -> {
                val op = target as SpecialEffectsController.Operation
                val info = argument as androidx.fragment.app.d_2.g_2
                // Logs only when verbose logging is enabled for the fragment manager; the
                // completion call below runs either way.
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Transition for operation $op has completed")
                op.c(info)
            }
            4 -> {
                val forwarder = target as SourceList.EventForwarder
                val event = argument as Pair<Int, i_2.b_2>
                // Unpacks the pair into its index and media-period id and forwards both to the
                // source list's listener.
                forwarder.sourceList.listener.onMediaPeriodEvent(event.first, event.second)
            }
            5 -> (target as androidx.media3.exoplayer.audio.c_2.a_2).b.G(argument as AudioSink.a_2)
            6 -> {
                val eventTarget = target as androidx.media3.exoplayer.drm.b_2.a_2
                (argument as androidx.media3.exoplayer.drm.b_2).b0(eventTarget.a, eventTarget.b)
            }
            7 -> {
                val tracker = target as PlaylistTracker
                val entry = argument as PlaylistEntry
                // The entry's uri goes to the loader's handler. This requires the tracker's
                // listener to be a PlaylistLoader.Callback, or the cast throws.
                val uri = entry.uri
                (tracker.listener as PlaylistLoader.Callback).loader.handler.handleUri(uri)
            }
            8 -> (target as VideoEvents.Dispatcher).listener.onVideoError(argument as Exception?)
            9 -> (target as VideoEvents.Dispatcher).listener.onVideoUpdate(argument as VideoUpdate)
            10 -> (target as UrlEvents.Sink).success((argument as URL).toString())
            11 -> {
                val code = target as Int?
                val processedEvents = argument as List<Nothing>
                // Codes in `droppedCodes` are ignored, and codes in neither set do nothing. For a
                // retry code with `retryCount` at 3, the events are put back at the front of the
                // queue and the count becomes 4. At 5, the whole pending queue is cleared and the
                // count resets to 0.
                if (!EventRetryQueue.droppedCodes.contains(code)) {
                    if (EventRetryQueue.retryCodes.contains(code)) {
                        if (EventRetryQueue.retryCount >= 5) {
                            EventRetryQueue.pendingEvents().clear()
                            EventRetryQueue.retryCount = 0
                        } else {
                            EventRetryQueue.pendingEvents().addAll(0, processedEvents)
                            EventRetryQueue.retryCount++
                        }
                    }
                }
            }
            12 -> {
                val tree = target as String
                val sender = argument as ViewTreeSender
                // Skips all work while CrashGuard marks ViewTreeSender as crashing. Any Throwable
                // below is handed to CrashGuard instead of escaping `run`.
                if (!CrashGuard.isCrashing(ViewTreeSender::class.java)) {
                    try {
                        // The tree is hashed from its UTF-8 bytes. A null hash always counts as
                        // changed, so the tree is sent. The new hash goes along with the request
                        // to `send`.
                        val bytes = tree.toByteArray(Charsets.UTF_8)
                        val treeHash = Hashing.hash("MD5", bytes)
                        val token = Token.Store.current()
                        // only send the tree when it differs from the last one sent
                        if (treeHash == null || treeHash != sender.previousTreeHash) {
                            sender.send(ViewTreeSender.Requests.build(tree, token, SdkConfig.applicationId()), treeHash)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(ViewTreeSender::class.java, e)
                    }
                }
            }
            13 -> {
                val wrapper = target as BillingClientWrapper
                val callback = argument as Runnable
                // Guarded the same way as the view-tree branch, using BillingClientWrapper as the
                // crash key.
                if (!CrashGuard.isCrashing(BillingClientWrapper::class.java)) {
                    try {
                        // Passes a copy of `pendingItems`, so `queryDetails` gets a snapshot that
                        // later changes to the wrapper's list do not touch.
                        wrapper.queryDetails(ArrayList(wrapper.pendingItems), callback)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(BillingClientWrapper::class.java, e)
                    }
                }
            }
            14 -> {
                val forwarder = target as com.google.android.exoplayer2.s_2.a_2
                val event = argument as Pair<Int, j_2.b_2>
                // Same unpacking as kind 4, sent to the player's internal handler through the
                // outer instance.
                forwarder.`this$0`.h.h0(event.first, event.second)
            }
            15 -> (target as com.google.android.exoplayer2.audio.b_2.a_2).b.N(argument as DecoderStats)
            16 -> {
                val audioTrack = target as AudioTrack
                val released = argument as Signal
                // The finally block runs even if `flush` or `release` throws. Waiters on
                // `released` are therefore always let go and the shared counter is always
                // decremented.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    released.open()
                    // the last pending release shuts the shared release executor down
                    synchronized(DefaultAudioSink.d0) {
                        // Example: with `f0` at 2, this release leaves 1 and the executor keeps
                        // running. At 1, the count drops to 0, the executor is shut down and its
                        // reference cleared.
                        if (--DefaultAudioSink.f0 == 0) {
                            DefaultAudioSink.e0.shutdown()
                            DefaultAudioSink.e0 = null
                        }
                    }
                }
            }
            17 -> {
                val eventTarget = target as com.google.android.exoplayer2.drm.c_2.a_2
                (argument as com.google.android.exoplayer2.drm.c_2).n0(eventTarget.a, eventTarget.b)
            }
            // Reads the source's current state at run time, not at construction, and hands it to
            // the listener.
            18 -> (argument as StateSource.Listener).onState((target as StateSource).current())
            19 -> addProvider()
            20 -> {
                val runnable = target as Runnable?
                val completer = argument as SettableTask.Completer?
                try {
                    // A null runnable throws NullPointerException here. That is caught below and
                    // reported through `fail`, just like an exception from the runnable itself.
                    runnable!!.run()
                    (completer as SettableTask.TaskCompleter).task.complete(null)
                } catch (e: Exception) {
                    (completer as SettableTask.TaskCompleter).task.fail(e)
                }
            }
            21 -> deleteToken()
            22 -> com.smartlook.d_2.b(target as Function1<Activity?, Unit>, argument as Activity?)
            23 -> (target as ViewController).apply(argument as ViewState)
            24 -> {
                val completion = argument as TaskCompletion
                try {
                    // Always completes with a new EmptyResult; the catch only matters if
                    // `setResult` itself throws.
                    completion.setResult(ResultHandler.EmptyResult())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            25 -> {
                val appName = target as String?
                val completion = argument as TaskCompletion
                try {
                    // Errors from `getInstance` go to `setException`. An IllegalStateException
                    // from `delete` is swallowed, so the completion still receives null.
                    val app = App.getInstance(appName)
                    try {
                        app.delete()
                    } catch (e: IllegalStateException) {
                        // ignored
                    }
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            26 -> {
                val arguments = target as Map<String?, String?>
                val completion = argument as TaskCompletion
                try {
                    val identifier = arguments["identifier"]
                    // A missing or null "identifier" throws here and ends in `setException`, so
                    // nothing is registered.
                    Objects.requireNonNull(identifier)
                    VersionRegistry.getInstance().register(identifier as String)
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            27 -> {
                val app = target as App
                val completion = argument as TaskCompletion
                try {
                    val constants = HashMap<String, Any?>()
                    app.ensureActive()
                    // Only the app named "[DEFAULT]" reports AUTO_INIT_ENABLED; every other app
                    // completes with an empty map.
                    if (app.name == "[DEFAULT]") {
                        constants["AUTO_INIT_ENABLED"] = FirebaseMessaging.d().i()
                    }
                    completion.setResult(constants)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            28 -> {
                val handler = target as NotificationHandler
                val completion = argument as TaskCompletion
                try {
                    val status = HashMap<String, Any?>()
                    // On API 33 and above, a permission-check result of 0 counts as enabled. Below
                    // that, the answer comes from NotificationAccess for the handler's activity.
                    val enabled = if (Build.VERSION.SDK_INT >= 33) {
                        android.support.v4.media.a_2.z(Permissions.NOTIFICATIONS) == 0
                    } else {
                        NotificationAccess(handler.activity).areEnabled()
                    }
                    // The status is reported as the number 1 or 0, not as a boolean.
                    status["authorizationStatus"] = if (enabled) 1 else 0
                    completion.setResult(status)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            else -> (target as io.flutter.plugins.googlesignin.a_2.a_3).i(argument as SignInResult)
        }
    }
}

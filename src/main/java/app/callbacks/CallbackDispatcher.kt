/*
 * Adapts one captured object to many single-method callback interfaces: each method casts target
 * to the one type it needs and forwards the callback's arguments to it. Results go back through
 * calls on target or through return values: a Boolean from c, a list from e, and a value or null
 * from g and h. The only state is the two constructor values, so one instance can serve repeated
 * calls. A kind or target of the wrong type fails with ClassCastException only when a method casts
 * it.
 */
package app.callbacks

import android.content.Intent
import android.util.Log
import android.view.View
import com.google.android.gms.internal.measurement.h5_2
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugins.googlesignin.Messages
import io.sentry.j2_2
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * One object standing in for many small callbacks; where a method serves several
 * callers, [kind] selects the behaviour and [target] holds the captured value.
 *
 * Only g, h, invoke and k branch on kind; every other method ignores it and casts target to
 * the one type it expects.
 */
class CallbackDispatcher(val kind: Int, val target: Any) : l3.i_2.a_2, g4.g_2.h_2.a_2,
    o3.e_2.a_2, c7.a_2, oa.a_2.a_3,
    mc.i_2.a_2, mg.b_2, xd.a_2, xd.d_2, fj.f_2.d_2, io.flutter.plugins.googlesignin.a_2.a_3,
    xj.b_2.c_2, io.flutter.plugins.videoplayer.a_2.b_2, lk.c_2.b_2, j2_2 {

    /**
     * Both parameters are ignored; only target is passed to the static helper.
     */
    override fun a(jsonObject: JSONObject?, response: l3.k_2?) {
        androidx.datastore.preferences.protobuf.e_2.z(target)
    }

    /**
     * Sends errorCode.toString() as the error code and errorCode.a() as the message, with no
     * details.
     */
    override fun b(errorCode: c7.b_2) {
        (target as xj.d_2.a_2).error(
            errorCode.toString(),
            errorCode.a(),
            null
        )
    }

    /**
     * Returns true as soon as view is an instance of any class in target. An empty array gives
     * false, and so does a null view, because Class.isInstance(null) is false.
     */
    override fun c(view: View?): Boolean {
        val viewTypes = target as Array<Class<*>>
        var matches = false
        for (i in viewTypes.indices) {
            if (viewTypes[i].isInstance(view)) {
                matches = true
                break
            }
        }
        return matches
    }

    /**
     * A null update is ignored. Otherwise update.a goes to r_2.b before firebaseMessaging.h()
     * runs.
     */
    override fun d(obj: Any?) {
        val firebaseMessaging: FirebaseMessaging = target as FirebaseMessaging
        val update: vc.a_2? = obj as vc.a_2?
        if (update != null) {
            com.google.firebase.messaging.r_2.b(update.a)
            firebaseMessaging.h()
        }
    }

    /**
     * Builds one entry per track index from 0 to group.a - 1, each paired with formatSupport at
     * the same index. For group.a = 3, entries use formatSupport[0], [1] and [2]. A shorter
     * formatSupport throws ArrayIndexOutOfBoundsException.
     */
    override fun e(
        rendererIndex: Int,
        group: i3.y_2,
        formatSupport: IntArray
    ): ImmutableList<*>? {
        val parameters = target as g4.g_2.d_2
        val builder = ImmutableList.Builder<Any>()
        for (trackIndex: Int in 0 until group.a) {
            builder.add(
                g4.g_2.b_2(
                    rendererIndex,
                    group,
                    trackIndex,
                    parameters,
                    formatSupport[trackIndex]
                )
            )
        }
        return builder.build()
    }

    override fun f(handler: mg.a_2?) {
        val provider: jg.a_2 = target as jg.a_2
        // Locking on provider makes the type check of provider.b, the add to provider.c and the
        // forward to provider.b.f happen as one step. When provider.b is an mg.c_2, handler is
        // both recorded in provider.c and passed on.
        synchronized(provider) {
            if (provider.b is mg.c_2) {
                provider.c.add(handler)
            }
            provider.b.f(handler)
        }
    }

    override fun g(task: Task<*>): Any? {
        when (kind) {
            // Returns a Boolean. When task.l() is true, the report file is deleted or the failed
            // delete is logged, and the result is true. Otherwise task.g() is logged as the cause
            // and the result is false.
            10 -> {
                val enqueued: Boolean
                if (task.l()) {
                    val report = task.h() as ng.e0_2
                    val logger = h5_2.g
                    logger.G("Crashlytics report successfully enqueued to DataTransport: " + report.c())
                    val file: File = report.b()
                    // A failed delete is only logged; enqueued is still true.
                    if (file.delete()) {
                        logger.G("Deleted report file: " + file.path)
                    } else {
                        logger.i0("Crashlytics could not delete report file: " + file.path, null)
                    }
                    enqueued = true
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.g()
                    )
                    enqueued = false
                }
                return enqueued
            }

            else -> {
                // Copies the task outcome into completionSource: the value goes through d when
                // task.l() is true, else the exception goes through c if there is one. If there is
                // neither, completionSource is left untouched. This branch always returns null.
                val completionSource = target as xd.f_2<Any?>
                if (task.l()) {
                    completionSource.d(task.h())
                } else if (task.g() != null) {
                    completionSource.c(task.g())
                }
                return null
            }
        }
    }

    override fun h(): Any? {
        when (kind) {
            5 -> return (target as na.d_2).c()

            6 -> {
                (target as ma.h_2).i.b()
                return null
            }

            else -> {
                // Calls initializer.c.b with 1 for each element of initializer.b.x(); an empty
                // collection does nothing.
                val initializer = target as ma.j_2
                for (context in initializer.b.x()) {
                    initializer.c.b(context, 1)
                }
                return null
            }
        }
    }

    override fun i(future: ListenableFuture<*>) {
        val result = target as Messages.d_2
        // future.get() blocks until the future finishes. An ExecutionException is reported with
        // its cause's message, which is null when there is no cause. An interruption is reported
        // too, and the interrupt flag is then restored so code further up the thread can still see
        // it.
        try {
            result.success(future.get() as Void?)
        } catch (e: ExecutionException) {
            val cause = e.cause
            result.a(Messages.FlutterError("exception", cause?.message))
        } catch (e: InterruptedException) {
            result.a(Messages.FlutterError("exception", e.message))
            Thread.currentThread().interrupt()
        }
    }

    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val player = target as p3.y0_2
                val listener = obj as i3.u_2.b_2
                // listener.e() is called before the player's g value is passed to listener.x.
                listener.e()
                listener.x(player.g)
            }

            1 -> {
                val player = target as p3.d0_2
                (obj as i3.u_2.b_2).T(player.J)
            }

            else -> {
                // The list is cast without a check on its elements and passed straight to t;
                // nothing is read from it here.
                val cues = target as List<Nothing>
                (obj as com.google.android.exoplayer2.v_2.b_2).t(cues)
            }
        }
    }

    /**
     * Stores a new ArrayList holding the elements of scope.n(), so later changes to that
     * collection do not change what the ref holds.
     */
    override fun j(scope: io.sentry.k0_2) {
        (target as Ref.ObjectRef<Any?>).element = ArrayList(scope.n())
    }

    override fun k(obj: Any?, reply: xj.a_2<Any?>) {
        when (kind) {
            15 -> {
                val api = target as Messages.a_2
                val wrapped = ArrayList<Any?>()
                val args = obj as ArrayList<*>
                // The account and the recover flag come from positions 0 and 1. A list with fewer
                // than two items throws IndexOutOfBoundsException before any sign-in work starts.
                val account = args[0] as String?
                val recoverAuth = args[1] as Boolean?
                val result = io.flutter.plugins.googlesignin.e_2(wrapped, reply)
                val signIn = api as io.flutter.plugins.googlesignin.b_2.a_2
                val task = o9.u_2(signIn, 1, account)
                val callback = gk.b_2(signIn, result, recoverAuth, account)
                // The reply is wrapped in e_2 with a fresh list. The task and the callback built
                // from the same signIn and account are handed to signIn.c.a, which decides when
                // the reply is sent.
                signIn.c.a(task, callback)
            }

            16 -> {
                val api = target as io.flutter.plugins.pathprovider.Messages.a_2
                var wrapped: ArrayList<Any?> = ArrayList()
                try {
                    val provider = api as io.flutter.plugins.pathprovider.a_2
                    val paths = ArrayList<String>()
                    // Null entries in externalCacheDirs are skipped; the paths of the others go
                    // into slot 0 of the reply.
                    for (file in provider.a.externalCacheDirs) {
                        if (file != null) {
                            paths.add(file.absolutePath)
                        }
                    }
                    wrapped.add(0, paths)
                } catch (e: Throwable) {
                    // Any throwable replaces the reply list with the one built by Messages.a(e),
                    // so reply.c runs once on either path.
                    wrapped = io.flutter.plugins.pathprovider.Messages.a(e)
                }
                reply.c(wrapped)
            }

            17 -> {
                val api = target as io.flutter.plugins.sharedpreferences.Messages.a_2
                var wrapped: ArrayList<Any?> = ArrayList()
                val args = obj as ArrayList<*>
                val key = args[0] as String?
                val number = args[1] as Number?
                try {
                    // toLong truncates, so 3.9 is stored as 3. A null number makes value!! throw
                    // NullPointerException; the catch turns it into an error reply and nothing is
                    // written.
                    val value: Long? = number?.toLong()
                    wrapped.add(
                        0,
                        (api as io.flutter.plugins.sharedpreferences.a_2).a.edit()
                            .putLong(key, value!!).commit()
                    )
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.sharedpreferences.Messages.a(e)
                }
                reply.c(wrapped)
            }

            else -> {
                val api = target as io.flutter.plugins.urllauncher.Messages.b_2
                var wrapped: ArrayList<Any?> = ArrayList()
                try {
                    val launcher = api as io.flutter.plugins.urllauncher.a_2
                    val intent = Intent("close action")
                    launcher.a.sendBroadcast(intent)
                    // On success the reply holds a single null in slot 0.
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.urllauncher.Messages.a(e)
                }
                reply.c(wrapped)
            }
        }
    }
}

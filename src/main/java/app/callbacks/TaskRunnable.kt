/*
 * Runs one of eleven deferred jobs, chosen by kind, each casting the captured values to the types
 * its branch needs and forwarding them. Some pass media events or a built list on to a listener.
 * Several settle a completion source with a result or the exception raised, and the last runs a
 * task and logs its failure. Branches 0 to 4 and 9 have no try block, so their exceptions leave
 * run(). Exceptions thrown by casts made before a try block also escape.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.util.Pair
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.x1_2
import com.google.common.collect.ImmutableList
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import io.sentry.r3_2
import io.sentry.v3_2
import java.util.Objects
import org.json.JSONObject

/**
 * A runnable whose work is selected by [kind], using up to three captured values. Not every
 * branch uses all three values; kind 6 ignores target.
 */
class TaskRunnable(val kind: Int, val target: Any, val argument: Any, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val source = target as p3.p0_2
                val builder = argument as ImmutableList.Builder<Any>
                val periodId = payload as androidx.media3.exoplayer.source.i_2.b_2
                // The list is built only when this runs, so items added to the builder before then
                // are included.
                val items = builder.build()
                source.c.c0(items, periodId)
            }

            1 -> {
                val forwarder = target as p3.x0_2.a_2
                val eventParams = argument as Pair<*, *>
                val loadData = payload as d4.k_2
                // eventParams.first must be an Int and eventParams.second a period id. Both are
                // unpacked as the two leading arguments of d0, followed by loadData.
                forwarder.`this$0`.h.d0(
                    eventParams.first as Int,
                    eventParams.second as androidx.media3.exoplayer.source.i_2.b_2,
                    loadData
                )
            }

            2 -> {
                val applicationId = target as String
                val context = argument as Context
                val gateKeepersKey = payload as String
                val gateKeepers: JSONObject = o9.n_2.a()
                // An empty result from o9.n_2.a() skips storing and timestamping, but o9.n_2.e()
                // and setting b to false run on both paths.
                if (gateKeepers.length() != 0) {
                    o9.n_2.d(applicationId, gateKeepers)
                    // apply() writes asynchronously, so the value may not yet be on disk when
                    // run() returns.
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", Context.MODE_PRIVATE).edit()
                        .putString(gateKeepersKey, gateKeepers.toString()).apply()
                    // Records in milliseconds when this store happened.
                    o9.n_2.e = System.currentTimeMillis()
                }
                o9.n_2.e()
                o9.n_2.b.set(false)
            }

            3 -> {
                val forwarder = target as com.google.android.exoplayer2.s_2.a_2
                val eventParams = argument as Pair<*, *>
                val loadData = payload as tb.h_2
                val eventListener = forwarder.`this$0`.h
                val windowIndex = eventParams.first as Int
                val periodId = eventParams.second as com.google.android.exoplayer2.source.j_2.b_2
                eventListener.v(windowIndex, periodId, loadData)
            }

            4 -> {
                val executor = target as ig.g_2
                val command = argument as Runnable
                val completer = payload as ig.h_2.b_2
                // command is wrapped together with completer, and the wrapper, not command itself,
                // is submitted to executor.a.
                val wrapped = z1.g_2(command, 24, completer)
                executor.a.execute(wrapped)
            }

            5 -> {
                val plugin = target as ck.d_2
                val arguments = argument as Map<String, Any?>
                val completionSource = payload as xd.f_2<Any?>
                try {
                    val eventName = arguments["eventName"]
                    // A missing eventName throws NullPointerException inside the try, so it fails
                    // completionSource instead of escaping. A missing parameters entry passes null
                    // to ck.d_2.a.
                    Objects.requireNonNull(eventName)
                    val name = eventName as String
                    val parameters: Bundle = ck.d_2.a(arguments["parameters"] as Map<String, Any?>?)
                    val measurement: x1_2 = plugin.a.a
                    measurement.b(c3_2(measurement, null, name, parameters, false))
                    // Succeeds with null as soon as measurement.b returns.
                    completionSource.b(null)
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }

            6 -> {
                val app = argument as cg.f_2
                val completionSource = payload as xd.f_2<Any?>
                try {
                    app.a()
                    val name = app.b
                    app.a()
                    val options = io.flutter.plugins.firebase.core.a_2.a(app.c)
                    val dataCollectionEnabled = app.k()
                    val pluginConstants =
                        xd.h_2.a(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app))
                    val response = GeneratedAndroidFirebaseCore.e_2()
                    // The null checks run only after options, the data-collection flag and the
                    // constants have been computed. The IllegalStateException is thrown inside the
                    // try, so it fails completionSource.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    response.a = name
                    response.b = options
                    response.c = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    response.d = pluginConstants
                    completionSource.b(response)
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }

            7 -> {
                val plugin = target as ek.h_2
                val completionSource = argument as xd.f_2<Any?>
                val app = payload as cg.f_2
                try {
                    // Whatever ek.h_2.a returns becomes the result, and any Exception it throws
                    // fails completionSource.
                    completionSource.b(ek.h_2.a(plugin, app))
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }

            8 -> {
                val arguments = argument as Map<String, Any?>
                val completionSource = payload as xd.f_2<Any?>
                try {
                    val messaging = FirebaseMessaging.d()
                    val enabled = arguments["enabled"]
                    // A missing "enabled" entry throws NullPointerException and a non-Boolean one
                    // throws ClassCastException. Both are caught and passed to completionSource.
                    Objects.requireNonNull(enabled)
                    messaging.k(enabled as Boolean)
                    completionSource.b(fk.d_2(messaging))
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }

            9 -> {
                val integration = target as PhoneStateBreadcrumbsIntegration
                val hub = argument as io.sentry.d0_2
                val options = payload as v3_2
                // The check of integration.e and the call to b are made under integration.f's
                // lock, so concurrent runs of this branch cannot interleave them. When e is
                // already true, nothing happens.
                synchronized(integration.f) {
                    if (!integration.e) {
                        integration.b(hub, options)
                    }
                }
            }

            else -> {
                val task = target as Runnable
                val options = argument as v3_2
                val taskName = payload as String
                // Catches Throwable, Errors included, so a failing task is logged at ERROR level
                // instead of being thrown from run(). For example, a taskName of "send" gives
                // "Failed to execute task send".
                try {
                    task.run()
                } catch (e: Throwable) {
                    options
                        .logger
                        .b(r3_2.ERROR, "Failed to execute task " + taskName, e)
                }
            }
        }
    }
}

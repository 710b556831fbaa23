// Stands in for Firebase Messaging: the shared instance (d) and its auto-init setting (k sets, i reads).
// An instance made with app a, context c and token backend d deletes tokens kept in the store e(context).
package com.google.firebase.messaging

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import apps.App
import java.io.IOException
import java.util.WeakHashMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class FirebaseMessaging {
    @Volatile private var autoInit = true
    lateinit var a: App
    lateinit var c: Context
    lateinit var d: Rpc

    constructor()

    constructor(a: App, c: Context, d: Rpc) {
        this.a = a
        this.c = c
        this.d = d
    }

    /** The update that the last refresh (h) took from [r_2]. */
    var synced: Any? = null

    fun h() {
        synced = r_2.a
    }

    fun i() = autoInit
    fun k(enabled: Boolean) {
        autoInit = enabled
    }

    /** The token subtype: the app's name. */
    fun f() = a.name

    /** The token backend; [send] carries one request to the server and brings its answer. */
    class Rpc(val a: App, private val send: (Bundle) -> Bundle) {
        fun c(senderId: String, scope: String, extras: Bundle): Future<Bundle> = CompletableFuture.supplyAsync {
            extras.putString("sender", senderId)
            extras.putString("scope", scope)
            send(extras)
        }

        /** The answer of [request]; an answer carrying "error" fails. */
        fun a(request: Future<Bundle>): Future<Bundle> = CompletableFuture.supplyAsync {
            request.get().also { answer -> answer.getString("error")?.let { throw IOException(it) } }
        }
    }

    class Store(val a: SharedPreferences)

    companion object {
        private val instance by lazy { FirebaseMessaging() }
        private val stores = WeakHashMap<Context, Store>()

        @JvmStatic fun d() = instance

        @Synchronized
        fun e(context: Context): Store = stores.getOrPut(context) { Store(context.getSharedPreferences("messaging_tokens", 0)) }
    }
}

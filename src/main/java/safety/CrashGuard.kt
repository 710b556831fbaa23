package safety

import android.util.Log

/** Once a class has thrown, it counts as crashing and its guarded work is skipped. */
object CrashGuard {
    private val crashing = HashSet<Class<*>>()

    fun isCrashing(type: Class<*>) = synchronized(crashing) { type in crashing }

    fun handleThrowable(type: Class<*>, e: Throwable) {
        synchronized(crashing) { crashing.add(type) }
        Log.e("CrashGuard", "${type.name} disabled", e)
    }
}

package apps

/** A named app instance; it registers itself by name and stays usable until [delete]. */
class App(val name: String, val senderId: String) {
    @Volatile
    private var deleted = false

    init {
        synchronized(apps) { apps[name] = this }
    }

    fun ensureActive() = check(!deleted) { "App $name was deleted" }

    /** Marks the app deleted; a deleted app keeps its name until another app takes it. */
    fun delete() {
        ensureActive()
        deleted = true
    }

    companion object {
        private val apps = HashMap<String, App>()

        fun getInstance(name: String?): App = synchronized(apps) { apps[name] } ?: throw IllegalStateException("No app named $name")
    }
}

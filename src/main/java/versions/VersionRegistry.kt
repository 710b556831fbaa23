package versions

/** Identifiers of the libraries in use, registered once each. */
class VersionRegistry {
    val identifiers: MutableSet<String> = LinkedHashSet()

    @Synchronized
    fun register(identifier: String) {
        identifiers.add(identifier)
    }

    companion object {
        private val instance = VersionRegistry()

        fun getInstance() = instance
    }
}

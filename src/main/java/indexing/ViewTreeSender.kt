package indexing

import sdk.Token

/** Sends view trees through [transport] (the server call), remembering the hash of the last one sent. */
class ViewTreeSender(private val transport: (Requests) -> Unit) {
    @Volatile
    var previousTreeHash: String? = null

    fun send(request: Requests, treeHash: String?) {
        transport(request)
        previousTreeHash = treeHash
    }

    class Requests(val path: String, val params: Map<String, String?>) {
        companion object {
            fun build(tree: String, token: Token?, applicationId: String?) =
                Requests("$applicationId/view_trees", mapOf("tree" to tree, "token" to token?.value))
        }
    }
}

package playlist

import android.net.Uri

class PlaylistEntry(val uri: Uri)

/** Loads playlists; its [Callback] hands each entry's URI from a tracker to [handler]. */
class PlaylistLoader(val handler: UriHandler) {
    fun interface UriHandler {
        fun handleUri(uri: Uri)
    }

    class Callback(val loader: PlaylistLoader) : PlaylistTracker.Listener
}

class PlaylistTracker(val listener: Listener) {
    interface Listener
}

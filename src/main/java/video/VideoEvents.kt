/*
 * Callbacks for video errors, possibly null, and for updates; Dispatcher holds one listener.
 */
package video

import media.VideoUpdate

interface VideoEvents {
    fun onVideoError(e: Exception?)

    fun onVideoUpdate(update: VideoUpdate)

    class Dispatcher(val listener: VideoEvents)
}

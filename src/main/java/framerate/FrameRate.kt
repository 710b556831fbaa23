/*
 * Holds the shared frame rate, starting at the default of 2, and whether it may change.
 */
package framerate

object FrameRate {
    @Volatile
    var frameRate = defaultFrameRate()

    @Volatile
    var allowFrameRateChange = true

    fun defaultFrameRate() = 2
}

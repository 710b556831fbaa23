package model

/** One captured image file shown for [durationMs]. */
data class Frame(val path: String, val orientation: Orientation, val durationMs: Long)

enum class Orientation(val degrees: Int) {
    NORMAL(0),
    ROTATED(90)
}

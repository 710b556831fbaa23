package events

/** [mode] is the stored internal rendering mode (null when none). */
class RenderingModeEvent(val mode: String?, val timestamp: Long)

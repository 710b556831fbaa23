package com.smartlook.sdk.smartlook.analytics.event.annotations

/** Bit 1 tracks views, bit 2 other events; each IGNORE_ mode clears one. */
enum class EventTrackingMode(val code: Byte) {
    FULL_TRACKING(3),
    IGNORE_VIEWS(2),
    IGNORE_EVENTS(1),
    NO_TRACKING(0);

    companion object {
        fun fromCode(code: Byte): EventTrackingMode = entries.first { it.code == code }
    }
}

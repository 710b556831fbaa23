/*
 * View states; fromString ignores case, so "enter" gives ENTER and unmatched text UNKNOWN.
 */
package com.smartlook.sdk.smartlook.analytics.video.model.annotation

enum class ViewState {
    ENTER, EXIT, UNKNOWN;

    companion object {
        fun fromString(value: String) = entries.firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
    }
}

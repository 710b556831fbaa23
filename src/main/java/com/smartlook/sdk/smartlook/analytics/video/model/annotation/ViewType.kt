/*
 * View kinds; fromString ignores case, so "dialog" gives DIALOG and unmatched text OTHER.
 */
package com.smartlook.sdk.smartlook.analytics.video.model.annotation

enum class ViewType {
    ACTIVITY, FRAGMENT, DIALOG, OTHER;

    companion object {
        fun fromString(value: String) = entries.firstOrNull { it.name.equals(value, true) } ?: OTHER
    }
}

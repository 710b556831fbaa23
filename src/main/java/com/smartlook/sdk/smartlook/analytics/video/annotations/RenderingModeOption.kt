/*
 * Lists the variants a rendering mode option can take.
 */
package com.smartlook.sdk.smartlook.analytics.video.annotations

enum class RenderingModeOption { WIREFRAME, BLUEPRINT, ICON_BLUEPRINT }

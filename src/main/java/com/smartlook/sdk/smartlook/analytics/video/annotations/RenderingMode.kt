/*
 * Lists the rendering modes, each with the string code stored for it.
 */
package com.smartlook.sdk.smartlook.analytics.video.annotations

enum class RenderingMode(val code: String) {
    NATIVE("native"),
    NO_RENDERING("no_rendering"),
    WIREFRAME("wireframe")
}

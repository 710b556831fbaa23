/*
 * Defines the public setup options and a builder for them; Smartlook itself takes its behavior
 * from SmartlookSetup. The builder holds one immutable SetupOptions and replaces it with a
 * modified copy on each call, so build returns a snapshot that later builder calls leave
 * unchanged.
 */
package com.smartlook.sdk.smartlook

import android.app.Activity
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingMode
import com.smartlook.sdk.smartlook.analytics.video.annotations.RenderingModeOption
import sdk.setup.SmartlookSetup

class Smartlook : SmartlookSetup() {

    /** An empty [eventTrackingModes] means full tracking; a null [fps] an adaptive default. */
    data class SetupOptions(
        val smartlookAPIKey: String,
        val fps: Int? = null,
        val adaptiveFramerateEnabled: Boolean = true,
        val startNewSession: Boolean = false,
        val startNewSessionAndUser: Boolean = false,
        val activity: Activity? = null,
        val eventTrackingModes: List<EventTrackingMode> = emptyList(),
        val renderingMode: RenderingMode? = null,
        val renderingModeOption: RenderingModeOption? = null,
        val crashTrackingMode: CrashTrackingMode? = null,
        val experimental: Boolean = false
    )

    class SetupOptionsBuilder(apiKey: String) {
        /**
         * Starts from every default with only the API key set.
         */
        private var options = SetupOptions(apiKey)

        /**
         * Each setter returns the builder, so calls chain.
         */
        fun useAdaptiveFramerate(enabled: Boolean) = apply { options = options.copy(adaptiveFramerateEnabled = enabled) }

        fun setFps(fps: Int) = apply { options = options.copy(fps = fps) }

        fun startNewSession() = apply { options = options.copy(startNewSession = true) }

        fun startNewSessionAndUser() = apply { options = options.copy(startNewSessionAndUser = true) }

        /** The activity recorded from setup on. */
        fun setActivity(activity: Activity) = apply { options = options.copy(activity = activity) }

        /**
         * Options without a setter here keep their defaults.
         */
        fun build() = options
    }
}

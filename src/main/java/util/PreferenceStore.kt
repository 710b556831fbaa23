/*
 * Keeps SDK settings as strings in one private SharedPreferences file and parses stored JSON
 * through JsonParsing. Writes use apply, so they are visible in memory at once and saved to disk
 * in the background.
 */
package util

import android.content.Context
import android.content.SharedPreferences
import config.SdkConfig
import parsing.JsonParsing

object PreferenceStore {
    /**
     * Looked up on every call; AppContextHolder's context must be set first.
     */
    fun preferences(): SharedPreferences =
        AppContextHolder.appContext.getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences().getString(key, null)

    /** A null value removes the key. */
    fun putString(value: String?, key: String) = preferences().edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences().edit().putBoolean(key, value).apply()

    /** True when nothing is stored under [key] or the stored JSON parses. */
    fun canParse(key: String, parser: JsonParsing.Parser<*>): Boolean =
        getString(key)?.let { JsonParsing.canParse(it, parser) } ?: true

    /**
     * Null both when the key is missing and when its JSON fails to parse.
     */
    fun <T> parse(key: String, parser: JsonParsing.Parser<T>): T? = getString(key)?.let { JsonParsing.parse(it, parser) }

    fun getSdkOptions(): SdkConfig.Options? = parse("SDK_OPTIONS", SdkConfig.Options)

    /**
     * ScreenRecorder matches this against its wireframe rendering mode names.
     */
    fun getInternalRenderingMode(): String? = getString("INTERNAL_RENDERING_MODE")
}

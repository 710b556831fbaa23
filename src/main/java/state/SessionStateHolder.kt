/*
 * Reads the recording settings that loadConfig cached, null when absent or unparseable.
 */
package state

import config.SdkConfig
import util.PreferenceStore

object SessionStateHolder {
    fun getSettings(): SdkConfig.RecordingSettings? =
        PreferenceStore.parse("SDK_RECORDING_SETTINGS", SdkConfig.RecordingSettings)
}

/*
 * Holds the application id, null until set and volatile across threads.
 */
package sdk

object SdkConfig {
    @Volatile
    var appId: String? = null

    fun applicationId() = appId
}

/*
 * Supplies, when invoked, a message that the encoder supports the required profile.
 */
package app.video

internal object ProfileSupportedLog : () -> Any {
    override fun invoke(): Any = "Encoder  supports required profile"
}

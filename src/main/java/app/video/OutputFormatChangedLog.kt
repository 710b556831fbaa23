/*
 * Supplies, when invoked, a message noting the encoder's output format change.
 */
package app.video

internal object OutputFormatChangedLog : () -> Any {
    override fun invoke(): Any = "startEncoding outputBuffer: INFO_OUTPUT_FORMAT_CHANGED"
}

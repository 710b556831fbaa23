// Stands in for media3's AudioSink: a_2 is a sink's track configuration.
package androidx.media3.exoplayer.audio

interface AudioSink {
    class a_2
}

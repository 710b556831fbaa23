// Stands in for media3's audio renderer event listener; a_2 dispatches to listener b.
package androidx.media3.exoplayer.audio

fun interface c_2 {
    fun G(config: AudioSink.a_2)

    class a_2(val b: c_2)
}

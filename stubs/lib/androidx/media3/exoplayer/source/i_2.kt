// Stands in for media3's media source; b_2 is the media period id passed to listeners.
package androidx.media3.exoplayer.source

interface i_2 {
    class b_2
}

// Stands in for media3's DefaultMediaSourceFactory: its subtitle parser factory, and the
// extractor for subtitles it cannot parse.
package androidx.media3.exoplayer.source

import i3.m_2

class d_2(@JvmField val c: i5.n_2.a_2) {
    class b_2(val format: m_2) : l4.n_2
}

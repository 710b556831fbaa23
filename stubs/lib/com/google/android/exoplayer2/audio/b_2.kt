// Stands in for ExoPlayer 2's audio renderer event listener; a_2 dispatches to listener b.
package com.google.android.exoplayer2.audio

import decoder.DecoderStats

fun interface b_2 {
    fun N(counters: DecoderStats)

    class a_2(val b: b_2)
}

// Stands in for ExoPlayer 2's DRM session event listener; a_2 holds the window index and period id of an event.
package com.google.android.exoplayer2.drm

import com.google.android.exoplayer2.source.j_2

fun interface c_2 {
    fun n0(windowIndex: Int, periodId: j_2.b_2?)

    class a_2(val a: Int, val b: j_2.b_2?)
}

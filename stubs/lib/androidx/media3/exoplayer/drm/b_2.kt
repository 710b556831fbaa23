// Stands in for media3's DRM session event listener; a_2 holds the window index and period id of an event.
package androidx.media3.exoplayer.drm

import androidx.media3.exoplayer.source.i_2

fun interface b_2 {
    fun b0(windowIndex: Int, periodId: i_2.b_2?)

    class a_2(val a: Int, val b: i_2.b_2?)
}

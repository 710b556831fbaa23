// Stands in for ExoPlayer's media source list: h hears its sources' events, a_2 forwards them to h.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.source.j_2

class s_2(@JvmField val h: Listener) {
    interface Listener {
        fun v(windowIndex: Int, periodId: j_2.b_2, loadData: tb.h_2) {}
        fun h0(windowIndex: Int, periodId: j_2.b_2) {}
    }

    class a_2(@JvmField val `this$0`: s_2)
}

// Stands in for media3's media source list: h hears its sources' events, a_2 forwards them to h.
package p3

import androidx.media3.exoplayer.source.i_2

class x0_2(@JvmField val h: Listener) {
    interface Listener {
        fun d0(windowIndex: Int, periodId: i_2.b_2, loadData: d4.k_2) {}
    }

    class a_2(@JvmField val `this$0`: x0_2)
}

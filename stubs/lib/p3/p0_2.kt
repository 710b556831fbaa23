// Stands in for media3's media period queue: c hears the queue's periods and the reading period.
package p3

import androidx.media3.exoplayer.source.i_2

class p0_2(@JvmField val c: Listener) {
    interface Listener {
        fun c0(items: List<Any>, periodId: i_2.b_2) {}
    }
}

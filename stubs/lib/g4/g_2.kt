// Stands in for the player's DefaultTrackSelector: track info b_2, parameters d_2, factory h_2.a_2.
package g4

import com.google.common.collect.ImmutableList
import i3.y_2

class g_2 {
    class b_2(val rendererIndex: Int, val group: y_2, val trackIndex: Int, val parameters: d_2, val support: Int)

    class d_2

    class h_2 {
        interface a_2 {
            fun e(rendererIndex: Int, group: y_2, formatSupport: IntArray): ImmutableList<*>?
        }
    }
}

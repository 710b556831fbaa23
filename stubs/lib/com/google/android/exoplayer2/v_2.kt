// Stands in for ExoPlayer's Player, holding its Listener.
package com.google.android.exoplayer2

class v_2 {
    interface b_2 {
        fun t(cues: List<Any?>)
    }
}

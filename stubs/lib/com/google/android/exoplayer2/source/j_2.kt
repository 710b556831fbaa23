// Stands in for ExoPlayer's media source; b_2 is the media period id passed to listeners.
package com.google.android.exoplayer2.source

interface j_2 {
    class b_2
}

package sources

import androidx.media3.exoplayer.source.i_2

/** A list of media sources whose [EventForwarder] hands their period events to [listener]. */
class SourceList(val listener: Listener) {
    fun interface Listener {
        fun onMediaPeriodEvent(windowIndex: Int, periodId: i_2.b_2?)
    }

    class EventForwarder(val sourceList: SourceList)
}

package app.callback

/** The app's player event listener, called by [DispatchingCallback.invoke]. */
interface PlayerEventListener {
    fun K()

    fun O()

    fun P()

    fun e0()

    fun Z()

    fun q0(eventInfo: EventInfo, data: d4.k_2)

    /** Where and when a player event happened. */
    class EventInfo
}

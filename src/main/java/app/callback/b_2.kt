package app.callback

/** The app's player event listener, called by [DispatchingCallback.invoke]. */
interface b_2 {
    fun K()

    fun O()

    fun P()

    fun e0()

    fun Z()

    fun q0(eventInfo: a_2, data: d4.k_2)

    /** Where and when a player event happened. */
    class a_2
}

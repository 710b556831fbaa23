// Stands in for the transport event store: b clears it, c cleans it up, x gives the contexts with events.
package na

interface d_2 {
    fun b()

    fun c(): Any?

    fun x(): Iterable<ga.s_2>
}

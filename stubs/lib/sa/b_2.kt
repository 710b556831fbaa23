// Stands in for a player analytics listener.
package sa

interface b_2 {
    fun z()

    fun V()
}

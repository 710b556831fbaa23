// Stands in for the player's listener set, holding its event.
package l3

class i_2 {
    interface a_2 {
        fun invoke(obj: Any?)
    }
}

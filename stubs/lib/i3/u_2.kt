// Stands in for the player's Player, holding its Listener.
package i3

class u_2 {
    interface b_2 {
        fun e()

        fun x(value: Any?)

        fun T(value: Any?)
    }
}

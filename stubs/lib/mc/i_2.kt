// Stands in for a listener list, holding its event.
package mc

class i_2 {
    interface a_2 {
        fun invoke(obj: Any?)
    }
}

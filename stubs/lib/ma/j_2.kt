// Stands in for the transport work initializer: store b, scheduler c.
package ma

class j_2(val b: na.d_2, val c: a_2) {
    fun interface a_2 {
        fun b(context: ga.s_2, attempt: Int)
    }
}

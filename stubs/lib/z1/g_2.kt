// Stands in for the library's many-kind runnable, as kind 24: runs a command, then tells c how it ended.
package z1

class g_2(private val a: Runnable, kind: Int, private val c: ig.h_2.b_2) : Runnable {
    override fun run() =
        try {
            a.run()
            c.a(null)
        } catch (e: Exception) {
            c.b(e)
        }
}

// Stands in for a billing error: code (toString) and message (a).
package c7

class b_2(private val code: String, private val message: String?) {
    override fun toString() = code

    fun a() = message
}

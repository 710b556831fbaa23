// Stands in for Flutter's method channel, holding its result.
package xj

class d_2 {
    fun interface a_2 {
        fun error(code: String, message: String?, details: Any?)
    }
}

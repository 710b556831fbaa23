// Stands in for Flutter's message channel, holding its handler.
package xj

class b_2 {
    interface c_2 {
        fun k(obj: Any?, reply: a_2<Any?>)
    }
}

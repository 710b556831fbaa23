// Stands in for a billing error callback.
package c7

interface a_2 {
    fun b(errorCode: b_2)
}

// Stands in for Play services' OnSuccessListener.
package xd

fun interface d_2 {
    fun d(obj: Any?)
}

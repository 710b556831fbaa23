// Stands in for the component not yet available: registers nothing itself.
package mg

class c_2 : b_2 {
    override fun f(handler: a_2?) {}
}

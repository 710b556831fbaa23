// Stands in for a deferred component holder: component b, handlers c kept while b is not there.
package jg

class a_2(@JvmField var b: mg.b_2) {
    @JvmField
    val c = ArrayList<mg.a_2?>()
}

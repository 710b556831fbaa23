// Stands in for the transport context: a is its backend name.
package ga

class s_2(val a: String)

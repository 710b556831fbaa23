// Stands in for the transport payload encoding.
package da

class c_2(val name: String)

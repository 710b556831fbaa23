// Stands in for the player's implementation, with its state J.
package p3

class d0_2(val J: Any?)

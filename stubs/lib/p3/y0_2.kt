// Stands in for the player, with its state g.
package p3

class y0_2(val g: Any?)

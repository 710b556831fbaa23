// Stands in for the update the messaging success listener receives.
package vc

class a_2(val a: Any?)

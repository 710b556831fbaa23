// Stands in for the player's TrackGroup: a is its track count.
package i3

class y_2(vararg formats: m_2) {
    val a = formats.size
}

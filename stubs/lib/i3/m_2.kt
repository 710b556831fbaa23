// Stands in for the player's Format.
package i3

class m_2(val sampleMimeType: String?)

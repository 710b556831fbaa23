// Stands in for the player's SubtitleExtractor.
package i5

import i3.m_2

class k_2(val parser: n_2, val format: m_2) : l4.n_2

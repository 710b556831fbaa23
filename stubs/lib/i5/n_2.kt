// Stands in for the player's SubtitleParser, holding its Factory.
package i5

import i3.m_2

interface n_2 {
    interface a_2 {
        fun b(format: m_2): Boolean

        fun c(format: m_2): n_2
    }
}

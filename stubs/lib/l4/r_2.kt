// Stands in for the player's ExtractorsFactory.
package l4

import android.net.Uri

interface r_2 {
    fun withFlag(enabled: Boolean): r_2

    fun returnSelf(factory: i5.n_2.a_2): r_2

    fun createExtractors(uri: Uri?, map: Map<*, *>?): Array<n_2>
}

// Stands in for androidx.fragment's FragmentManager: its logging switch.
package androidx.fragment.app

import android.util.Log

class FragmentManager {
    companion object {
        fun isLoggingEnabled(level: Int) = Log.isLoggable("FragmentManager", level)
    }
}

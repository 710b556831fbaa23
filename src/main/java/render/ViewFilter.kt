package render

import android.view.View

interface ViewFilter {
    /** Whether the view is drawn. */
    fun accepts(view: View): Boolean

    /** Whether the view is empty space, left out with its subtree. */
    fun isSpacer(view: View): Boolean
}

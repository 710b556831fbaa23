package render

import android.graphics.Rect
import android.view.View

/** A view and its bounds in the captured root's coordinates. */
class RenderItem(val bounds: Rect, val view: View)

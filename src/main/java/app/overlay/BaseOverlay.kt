/*
 * Turns a view tree into a flat list of screen rectangles for a subclass to draw. draw seeds the
 * list with the root's area, walks the tree depth first adding each visible view the filter
 * accepts, then passes the list and the number of accepted views to drawHighlights.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import render.RenderItem
import render.ViewFilter

/** Draws a view tree as highlights of the views its [ViewFilter] accepts. */
abstract class BaseOverlay {

    abstract fun drawHighlights(decorsBitmap: Bitmap, canvas: Canvas, filteredCount: Int, renderingList: List<RenderItem>)

    abstract fun createViewFilter(): ViewFilter

    /** Draws [root] onto [canvas] over [bitmap]: the root's area first, then each accepted visible view. */
    fun draw(root: View, bitmap: Bitmap, canvas: Canvas = Canvas(bitmap)) {
        // The root item sits first, so items.size - 1 counts only accepted descendants.
        val items = mutableListOf(RenderItem(Rect(0, 0, root.width, root.height), root))
        // Offsets start at minus the root's scroll, so rectangles land where views show on screen.
        collect(root, -root.scrollX, -root.scrollY, createViewFilter(), items)
        drawHighlights(bitmap, canvas, items.size - 1, items)
    }

    private fun collect(parent: View, x: Int, y: Int, filter: ViewFilter, items: MutableList<RenderItem>) {
        if (parent !is ViewGroup) return
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            // A skipped view's whole subtree is skipped too, as the recursion below is not
            // reached.
            if (view.visibility != View.VISIBLE || filter.isSpacer(view)) continue
            val left = x + view.left
            val top = y + view.top
            if (filter.accepts(view)) items += RenderItem(Rect(left, top, left + view.width, top + view.height), view)
            // Recurses whether or not the view was accepted; a grandchild at left 5 inside a child
            // at left 10 scrolled by 3 lands at 12.
            collect(view, left - view.scrollX, top - view.scrollY, filter, items)
        }
    }
}

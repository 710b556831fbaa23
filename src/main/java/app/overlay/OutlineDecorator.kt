/*
 * Paints outlined highlight boxes onto a canvas for a list of render items, and can place a
 * white-tinted icon at the centre of each box whose view is decorable. The three paints are built
 * lazily from DrawConfig values, and drawHighlights uses the fill, shadow and stroke paints in a
 * fixed order. The same decorable-type check drives both the icon drawing and the ViewFilter this
 * overlay hands out, so the views that are accepted are exactly those that can get an icon.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CalendarView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Space
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.VideoView

import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton

import util.getIcon
import render.RenderItem
import render.ViewFilter
import sdk.setup.DrawConfig
import widget.CustomSkipView

/**
 * When tintEnabled is false, boxes are still drawn but no icons are placed.
 */
class OutlineDecorator(val tintEnabled: Boolean) : BaseOverlay() {

    /**
     * Each paint reads DrawConfig once, on its first use through lazy, so later changes to
     * DrawConfig do not reach a paint that has already been built.
     */
    private val strokePaint by lazy(StrokePaintFactory)
    private val fillPaint by lazy(FillPaintFactory)
    private val shadowPaint by lazy(ShadowPaintFactory)

    object StrokePaintFactory : () -> Paint {
        override fun invoke(): Paint {
            val paint = Paint()
            paint.color = DrawConfig.strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = DrawConfig.strokeWidth
            return paint
        }
    }

    object FillPaintFactory : () -> Paint {
        override fun invoke(): Paint {
            val paint = Paint()
            paint.color = DrawConfig.fillColor
            paint.style = Paint.Style.FILL
            return paint
        }

    }

    object ShadowPaintFactory : () -> Paint {
        override fun invoke(): Paint {
            val paint = Paint()
            paint.color = DrawConfig.fillColor
            paint.style = Paint.Style.FILL
            // Zero x and y offsets centre the black shadow under the shape, blurred by
            // shadowRadius.
            paint.setShadowLayer(DrawConfig.shadowRadius, 0f, 0f, Color.BLACK)

            return paint
        }

    }

    override fun drawHighlights(
        decorsBitmap: Bitmap,
        canvas: Canvas,
        filteredCount: Int,
        renderingList: List<RenderItem>
    ) {
        // renderingList must be non-empty, since first() throws on an empty list. The first item's
        // bounds fill the background, with a shadow only when filteredCount is nonzero, and that
        // item is drawn again in the loop below.
        val screenBounds = renderingList.first().bounds
        canvas.drawRect(screenBounds, if (filteredCount == 0) fillPaint else shadowPaint)
        for (item in renderingList) {
            val bounds = item.bounds

            // Fill comes before stroke, so the outline stays visible on top of the filled box.
            canvas.drawRect(bounds, fillPaint)
            canvas.drawRect(bounds, strokePaint)

            if (tintEnabled) {
                val element = item.view
                if (isDecorable(element)) {
                    val iconBounds = Rect()
                    val iconSize = DrawConfig.iconSize.toInt()
                    // Centres an iconSize square inside bounds; for example, an iconSize of 24 in
                    // bounds (0,0,100,60) gives iconBounds (38,18,62,42).
                    Gravity.apply(
                        Gravity.CENTER, iconSize, iconSize,
                        bounds,
                        iconBounds
                    )

                    // If getIcon returns null, nothing is drawn; otherwise the white tint replaces
                    // the icon's own colours.
                    element.getIcon()?.apply {
                        setBounds(iconBounds)
                        setTint(Color.WHITE)
                        draw(canvas)
                    }
                }
            }
        }
    }

    override fun createViewFilter(): ViewFilter {
        return object : ViewFilter {
            override fun accepts(view: View): Boolean =
                isDecorable(view)

            /**
             * Space views are reported as spacers rather than being accepted.
             */
            override fun isSpacer(view: View): Boolean =
                view is Space
        }
    }

    fun isDecorable(element: View): Boolean {
        return try {
            // The name checks use contains with ignoreCase false, so they are case-sensitive and
            // also match any class whose simple name merely includes AdView or MapView.
            element is Button
                    || element is TextView
                    || element is Chip
                    || element is ImageView
                    || element is EditText
                    || element is WebView
                    || element is Switch
                    || element is DatePicker
                    || element is TimePicker
                    || element is ProgressBar
                    || element is VideoView
                    || element is TextureView
                    || element is SurfaceView
                    || element is CalendarView
                    || element is RatingBar
                    || element is ImageButton
                    || element is Spinner
                    // Ad and map views are matched by class name
                    || element.javaClass.simpleName.contains("AdView", false)
                    || element.javaClass.simpleName.contains("MapView", false)
                    || element is FloatingActionButton
                    || element is CustomSkipView
        } catch (e: Throwable) {
            // Any Throwable raised while checking the element makes it count as not decorable, so
            // it is neither filtered in nor given an icon.
            false
        }
    }
}

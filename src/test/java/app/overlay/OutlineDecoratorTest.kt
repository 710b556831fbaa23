package app.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLegacyCanvas
import widget.CustomSkipView

@RunWith(RobolectricTestRunner::class)
class OutlineDecoratorTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun drawsRectanglesWhereViewsAreAndIconsOnlyWithTint() {
        val root = FrameLayout(ctx)
        val button = Button(ctx)
        listOf(button, View(ctx), Space(ctx)).forEach(root::addView)
        root.layout(0, 0, 200, 100)
        button.layout(10, 20, 60, 40)
        for (tint in listOf(false, true)) {
            val canvas = Canvas()
            OutlineDecorator(tint).draw(root, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), canvas)
            val shadow = shadowOf(canvas) as ShadowLegacyCanvas
            // screen area, then fill and stroke of the root and the button
            val rects = List(shadow.rectPaintHistoryCount) { shadow.getDrawnRect(it).rect }
            assertEquals(List(3) { RectF(0f, 0f, 200f, 100f) } + List(2) { RectF(10f, 20f, 60f, 40f) }, rects)
            assertEquals(tint, "ic_button" in shadow.description)
        }
    }

    @Test
    fun decorableViewsAndSpacers() {
        class FakeAdView(c: Context) : View(c)
        class FakeMapView(c: Context) : View(c)
        val filter = OutlineDecorator(false).createViewFilter()
        val views = listOf(TextView(ctx), FakeAdView(ctx), FakeMapView(ctx), CustomSkipView(ctx), View(ctx), Space(ctx))
        assertEquals(listOf(true, true, true, true, false, false), views.map(filter::accepts))
        assertEquals(listOf(false, false, false, false, false, true), views.map(filter::isSpacer))
    }
}

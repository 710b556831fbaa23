/*
 * Tests OutlineDecorator's drawing, the captures produced under each rendering mode, and the view
 * filter that decides which views are outlined or treated as spacers. Drawing is checked through
 * the shadow canvas's history of rectangles. Capture is checked through the description text
 * recorded by the shadow bitmap.
 */
package app.overlay

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recording.ScreenRecorder
import storage.VideoStorage
import util.PreferenceStore
import widget.CustomSkipView

@RunWith(HostRunner::class)
class OutlineDecoratorTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun drawsAreaThenFillAndStrokePerView() {
        val root = FrameLayout(ctx)
        val button = Button(ctx)
        listOf(button, View(ctx), Space(ctx)).forEach(root::addView)
        root.layout(0, 0, 200, 100)
        button.layout(10, 20, 60, 40)
        val canvas = Canvas()
        // Expected: three rects over the root's 200x100 area, then two at the button's bounds (10,
        // 20)-(60, 40). The plain View and the Space add nothing.
        OutlineDecorator(false).draw(root, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), canvas)
        val shadow = shadowOf(canvas)
        val rects = List(shadow.rectPaintHistoryCount) { shadow.getDrawnRect(it).rect }
        assertEquals(List(3) { RectF(0f, 0f, 200f, 100f) } + List(2) { RectF(10f, 20f, 60f, 40f) }, rects)
    }

    @Test
    fun captureFollowsRenderingMode() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        activity.setContentView(TextView(activity))
        val drawn = listOf(null, "wireframe", "icon_blueprint", "no_rendering").map { mode ->
            PreferenceStore.putString(mode, "INTERNAL_RENDERING_MODE")
            val description = shadowOf(ScreenRecorder(VideoStorage()).capture(activity)).description
            ("background" in description) to ("ic_text" in description)
        }
        assertEquals(listOf(true to false, false to false, false to true, false to false), drawn)
    }

    @Test
    fun decorableViewsAndSpacers() {
        class AnAdView(c: Context) : View(c)
        class AMapView(c: Context) : View(c)
        val filter = OutlineDecorator(false).createViewFilter()
        val views = listOf(TextView(ctx), AnAdView(ctx), AMapView(ctx), CustomSkipView(ctx), View(ctx), Space(ctx))
        // The two local View subclasses are accepted although a plain View is not. Space is the
        // only spacer, and it is itself not accepted.
        assertEquals(listOf(true, true, true, true, false, false), views.map(filter::accepts))
        assertEquals(listOf(false, false, false, false, false, true), views.map(filter::isSpacer))
    }
}

package recording

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.overlay.OutlineDecorator
import java.util.concurrent.atomic.AtomicLong
import session.Record
import storage.VideoStorage
import util.PreferenceStore

class ScreenRecorder(private val storage: VideoStorage) {
    /** When the last frame was taken; 0 once recording stops. */
    val captureTimestamp = AtomicLong(0L)

    /** Draws the activity's window into a bitmap of its size, as a wireframe in the wireframe rendering modes; no_rendering leaves it blank. */
    fun capture(activity: Activity): Bitmap {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        when (val mode = PreferenceStore.getInternalRenderingMode()) {
            "wireframe", "blueprint", "icon_blueprint" -> OutlineDecorator(mode == "icon_blueprint").draw(view, bitmap)
            "no_rendering" -> Unit
            else -> view.draw(Canvas(bitmap))
        }
        return bitmap
    }

    fun recordFrame(activity: Activity, record: Record, index: Int) {
        val timestamp = System.currentTimeMillis()
        captureTimestamp.set(timestamp)
        storage.saveFrame(record, index, timestamp, capture(activity))
    }
}

package recording

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.util.concurrent.atomic.AtomicLong
import session.Record
import storage.VideoStorage

class ScreenRecorder(private val storage: VideoStorage) {
    /** When the last frame was taken; 0 once recording stops. */
    val captureTimestamp = AtomicLong(0L)

    /** Draws the activity's window into a bitmap of its size. */
    fun capture(activity: Activity): Bitmap {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun recordFrame(activity: Activity, record: Record, index: Int) {
        val timestamp = System.currentTimeMillis()
        captureTimestamp.set(timestamp)
        storage.saveFrame(record, index, timestamp, capture(activity))
    }
}

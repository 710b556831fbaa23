package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.video.LoadBitmapLog
import logging.Logger

object BitmapLoader {

    /** Decodes the image file at [path] scaled to [width] x [height]. */
    fun loadBitmap(width: Int, height: Int, path: String): Bitmap {
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true)
        Logger.debug(64L, "BitmapLoader", LoadBitmapLog(width, height, bitmap))
        return bitmap
    }
}

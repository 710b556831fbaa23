/*
 * Supplies, when invoked, a message comparing the requested size with the loaded bitmap's actual
 * size.
 */
package app.video

import android.graphics.Bitmap

internal class LoadBitmapLog(val width: Int, val height: Int, val bitmap: Bitmap) :
    () -> Any {
    override fun invoke(): Any =
        "loadBitmap() width: $width, height: $height, bitmapWidth: ${bitmap.width}, bitmapHeight: ${bitmap.height}"
}

/*
 * Saves each captured frame as a PNG and rewrites config_raw.txt so it lists every frame so far.
 */
package storage

import android.graphics.Bitmap
import framerate.FrameRate
import recording.VideoConfig
import session.Record
import util.FileUtils
import video.VideoSize

/** Writes a record's frames and their `config_raw.txt` (see [FileUtils]). */
class VideoStorage {
    fun saveFrame(record: Record, index: Int, timestamp: Long, bitmap: Bitmap) {
        val file = FileUtils.getRecordFile(true, true, record.sessionName, record.order, "$index.png")
        // use closes the stream even when compress throws; PNG ignores the quality argument.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val config = FileUtils.getRecordFile(true, true, record.sessionName, record.order, "config_raw.txt")
        record.frames += VideoConfig.Frame(file.name, timestamp)
        // Takes a snapshot copy of the list; after the third frame, the file lists three.
        val data = VideoConfig.Data(VideoSize(bitmap.width, bitmap.height), FrameRate.frameRate, record.frames.toList())
        config.writeText(data.toJson())
    }
}

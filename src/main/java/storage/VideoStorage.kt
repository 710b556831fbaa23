package storage

import android.graphics.Bitmap
import framerate.FrameRate
import parsing.JsonParsing
import recording.VideoConfig
import session.Record
import util.FileUtils
import video.VideoSize

/** Writes a record's frames and their `config_raw.txt` (see [FileUtils]). */
class VideoStorage {
    fun saveFrame(record: Record, index: Int, timestamp: Long, bitmap: Bitmap) {
        val file = FileUtils.getRecordFile(true, true, record.sessionName, record.order, "$index.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val config = FileUtils.getRecordFile(true, true, record.sessionName, record.order, "config_raw.txt")
        val frames = FileUtils.readText(config)?.let { JsonParsing.parse(it, VideoConfig.Data) }?.frames.orEmpty()
        val data = VideoConfig.Data(
            VideoSize(bitmap.width, bitmap.height),
            FrameRate.frameRate,
            frames + VideoConfig.Frame(file.name, timestamp)
        )
        config.writeText(data.toJson())
    }
}

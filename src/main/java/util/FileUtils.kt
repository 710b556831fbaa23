package util

import java.io.File
import java.io.IOException
import org.json.JSONObject
import parsing.JsonParsing

/**
 * Files under [rootPath] (`<filesDir>/smartlook`):
 * - `<session>/`: one folder per session (the session dir);
 * - `<session>/video_images/<recordingOrder>/`: a record's frames (`<n>.png`) and `config_raw.txt`;
 * - `<session>/<recordingOrder>/`: the record's `session.txt`, `duration.txt` and `recording.mp4`.
 *
 * `create` makes the folders on the way; `frames` picks `video_images` under the session dir.
 */
object FileUtils {
    /** Last measured size of the root folder, stored under FOLDER_SIZE. */
    class FolderSizeInfo(val size: Long) {
        companion object : JsonParsing.Parser<FolderSizeInfo> {
            override fun fromJson(json: JSONObject) = FolderSizeInfo(json.getLong("size"))
        }
    }

    val rootPath: String
        get() = File(AppContextHolder.appContext.filesDir, "smartlook").path

    fun getSessionPath(create: Boolean, frames: Boolean, sessionName: String): File {
        val session = File(rootPath, sessionName)
        return (if (frames) File(session, "video_images") else session).also { if (create) it.mkdirs() }
    }

    fun getSessionDir(create: Boolean, sessionName: String) = getSessionPath(create, false, sessionName)

    fun getSessionFile(create: Boolean, frames: Boolean, sessionName: String, vararg names: String): File {
        val file = names.fold(getSessionPath(false, frames, sessionName)) { dir, name -> File(dir, name) }
        if (create) file.parentFile?.mkdirs()
        return file
    }

    fun getRecordFile(create: Boolean, frames: Boolean, sessionName: String, recordingOrder: String, fileName: String) =
        getSessionFile(create, frames, sessionName, recordingOrder, fileName)

    fun getDurationFile(sessionName: String, recordingOrder: String, create: Boolean) =
        getRecordFile(create, false, sessionName, recordingOrder, "duration.txt")

    fun getRecordingFile(sessionName: String, recordingOrder: String) =
        getRecordFile(false, false, sessionName, recordingOrder, "recording.mp4")

    /** True when any file (not folder) lies under [file]. */
    fun hasContent(file: File) = file.walk().any { it.isFile }

    fun readText(file: File): String? = try {
        file.readText()
    } catch (e: IOException) {
        null
    }

    fun delete(file: File?) {
        file?.deleteRecursively()
    }

    fun deleteFiles(files: Array<File>?) {
        files?.forEach { delete(it) }
    }
}

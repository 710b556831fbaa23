package api

import app.upload.session.UploadApiHandler
import util.FileUtils

/** Ends a recording upload: a sent record's files are deleted; a failure is reported for the active session. */
class RecordingUploadCallback(
    private val handler: UploadApiHandler,
    private val sessionName: String,
    private val isActive: Boolean,
    private val recordingOrder: String
) {
    fun onUploaded() {
        FileUtils.delete(FileUtils.getSessionFile(false, false, sessionName, recordingOrder))
        FileUtils.delete(FileUtils.getSessionFile(false, true, sessionName, recordingOrder))
        if (isActive) handler.activeSessionHandler.activeSession?.onRecordingDataUploaded() else handler.discardSession(sessionName)
    }

    fun onFailed() {
        if (isActive) handler.activeSessionHandler.onUploadFailed()
    }
}

/*
 * Captures the attached activity on one daemon thread. attach, which records only after prepare,
 * opens a record through SessionManager and schedules a fixed-rate task that asks ScreenRecorder
 * for one frame per run. Tasks are not cancelled here; each goes idle once its record is no longer
 * SessionManager's active one.
 */
package recording

import android.app.Activity
import com.smartlook.sdk.smartlook.util.annotations.LogAspect
import core.ServiceRegistry
import framerate.FrameRate
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import session.Record
import util.Logger

/** Records the attached activity: one record per attach, frames taken on [executor]. */
class RecordingManager(private val recorder: ScreenRecorder) {
    val recordingAllowed = AtomicBoolean(false)
    val isRecording = AtomicBoolean(false)

    @Volatile
    var activityReference: WeakReference<Activity>? = null

    @Volatile
    var frameCount = 0

    @Volatile
    var executor: ScheduledExecutorService = newExecutor()
        private set

    /**
     * Daemon, so the capture thread does not keep the JVM alive.
     */
    private fun newExecutor() = Executors.newSingleThreadScheduledExecutor { Thread(it, "sdk-recording").apply { isDaemon = true } }

    fun sessionManager() = ServiceRegistry.sessionManager()

    fun screenRecorder() = recorder

    fun prepare() {
        recordingAllowed.set(true)
    }

    fun attach(activity: Activity) {
        activityReference = WeakReference(activity)
        if (!recordingAllowed.get()) return
        if (executor.isShutdown) executor = newExecutor()
        val record = sessionManager().startRecord()
        frameCount = 0
        isRecording.set(true)
        // The period uses integer division, e.g. 3 fps gives 333 ms; frameRate must be positive.
        executor.scheduleAtFixedRate({ captureFrame(record) }, 0L, 1000L / FrameRate.frameRate, TimeUnit.MILLISECONDS)
    }

    private fun captureFrame(record: Record) {
        val activity = activityReference?.get()
        // The identity check makes tasks from earlier attaches, or tasks running after stop,
        // return at once.
        if (!isRecording.get() || activity == null || sessionManager().activeRecord() !== record) return
        try {
            // Indexes restart at 0 on each attach.
            recorder.recordFrame(activity, record, frameCount++)
        } catch (e: Exception) {
            // a thrown exception would cancel every later frame
            Logger.w(LogAspect.PRIVATE, "RecordingManager", "Frame capture failed: $e")
        }
    }
}

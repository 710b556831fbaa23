/*
 * Turns a stored recording, or a batch of events, into an HTTP upload and reacts to the outcome.
 * Both upload paths follow the same steps: they ask shouldSkipUpload whether the network allows
 * sending, build a bundle of URL, body and query parameters from session files and session state,
 * tell the scheduler an upload started, and hand the request to the network client. If building
 * the bundle throws, nothing is sent; the handler marks the active session's data as uploaded or
 * discards the stored session. The lazy fields look up shared services on first access and keep
 * them for the handler's lifetime.
 */
package app.upload.session

import android.content.Context
import android.net.ConnectivityManager

import com.smartlook.sdk.smartlook.util.annotations.LogAspect

import api.RecordingUploadCallback
import api.UploadApiBase
import api.UploadScheduler

import multipart.FieldPart
import multipart.FilePart
import multipart.UploadPart

import app.upload.network.NetworkClient

import request.JsonRequest
import request.MultipartRequest

import model.EventsRequest
import model.EventsResponse

import core.SdkEnvironment
import core.ServiceRegistry

import event.Event

import util.AppContextHolder
import util.FileUtils
import util.Logger
import util.PreferenceStore
import state.SessionStateHolder
import util.VisitorIdStore

import org.json.JSONObject

import record.RecordData

import rest.BatchCallbackAdapter
import rest.ResponseCallback
import rest.RestCallbackAdapter
import rest.UploadService

import executor.RequestExecutor
import executor.RequestRunnable

import query.QueryParam

import java.io.File
import java.util.concurrent.TimeUnit

class UploadApiHandler : UploadApiBase() {

    private val serverEnvironment by lazy {
        SdkEnvironment.serverEnvironment
    }
    private val scheduler: UploadScheduler by lazy {
        ServiceRegistry.uploadScheduler.value
    }
    private val uploadApi: UploadService by lazy {
        SdkEnvironment.uploadService.value
    }
    private val serializer by lazy {
        SdkEnvironment.jsonSerializer()
    }
    private val visitorStore: VisitorIdStore by lazy {
        ServiceRegistry.visitorIdStore.value
    }

    /**
     * Gathers everything one recording upload needs and throws an UploadException subtype when a
     * piece is missing. uploadRecording treats any such exception as "nothing to send". isActive
     * selects whether config and record identity come from the live session or from the session
     * cached under sessionName.
     */
    fun buildRecordingBundle(
        sessionName: String,
        recordingOrder: String,
        isActive: Boolean
    ): RecordingDataBundle {
        // The session JSON is used twice: as the raw event_data field, and parsed again for the
        // start and duration that go into record_data.
        val sessionJson = FileUtils.readText(FileUtils.getRecordFile(false, false, sessionName, recordingOrder, "session.txt"))
            ?: throw SessionFileMissingException()
        val durationFile = FileUtils.getDurationFile(sessionName, recordingOrder, false)
        val durationText = FileUtils.readText(durationFile)
        if (durationText == null || durationText.isEmpty()) {
            throw EmptyDurationException()
        }
        // trim strips surrounding whitespace, so "1234\n" becomes 1234. Non-numeric text makes
        // toLong throw, which also ends in uploadRecording's catch.
        val duration = durationText.trim().toLong()
        val sessionConfig = if (isActive) activeSessionHandler.activeSession?.config else sessionHandler.getMemoryCachedSession(sessionName).config
        val recIdentity = if (isActive) activeSessionHandler.activeSession?.recordIdentities?.get(recordingOrder) else sessionHandler.getMemoryCachedSession(sessionName).recordIdentities[recordingOrder]
        // If either the config or the record identity for recordingOrder is missing, the upload is
        // abandoned as SessionNotFoundException.
        if (sessionConfig == null || recIdentity == null) {
            throw SessionNotFoundException()
        }

        // A null recordingEndpoint throws NullPointerException here, and uploadRecording's catch
        // of Exception handles that the same way as a missing session.
        val writerHost = sessionConfig.recordingEndpoint!!.host
        val url = "https://$writerHost/write"
        val file = FileUtils.getRecordingFile(sessionName, recordingOrder)
        // The recording file goes first, then event_data, then record_data.
        val list = listOf(
            FilePart(file), FieldPart("event_data", sessionJson)
        ) + FieldPart(
            "record_data", serializer.toJson(
                JSONObject(sessionJson).run {
                    // getLong throws JSONException if session_start or session_duration is absent
                    // from the session JSON.
                    RecordData(getLong("session_start"), getLong("session_duration"), recordingOrder)
                }
            )
        )

        val rid = recIdentity.recordId ?: throw SessionNotFoundException()
        // The visitor id is looked up by session name; without it the recording cannot be
        // attributed, so the build fails.
        val vid = visitorStore.getVisitorId(sessionName) ?: throw SessionNotFoundException()
        val groupParam = QueryParam("group", sessionConfig.group.id)
        val ridParam = QueryParam("rid", rid)
        val vidParam = QueryParam("vid", vid)
        // 0 and 1 select the test environments, anything else the production host
        val hostParam = QueryParam(
            "serverHost",
            when (serverEnvironment.code) {
                0 -> "manager.alfa.smartlook.com"
                1 -> "manager.beta.smartlook.com"
                else -> "manager.smartlook.com"
            }
        )
        // This duration comes from the separate duration file, not from the session JSON's
        // session_duration.
        val durationParam = QueryParam("duration", duration.toString())

        return RecordingDataBundle(url, list, listOf(groupParam, ridParam, vidParam, hostParam, durationParam))
    }

    /**
     * Uploads one recording asynchronously; the result arrives later through
     * RecordingUploadCallback, not as a return value.
     */
    fun uploadRecording(sessionName: String, recordingOrder: String, isActive: Boolean) {
        if (shouldSkipUpload(isActive)) return

        val recordingData = try {
            buildRecordingBundle(sessionName, recordingOrder, isActive)
        } catch (e: Exception) {
            // For the active session, a recording that cannot be bundled is reported as uploaded
            // so the session can move on. A stored session goes through discardSession instead.
            if (isActive) {
                val activeHandler = activeSessionHandler
                Logger.d(LogAspect.PRIVATE, activeHandler.tag, "recordingDataUploaded()")
                activeHandler.activeSession?.onRecordingDataUploaded()
            } else {
                discardSession(sessionName)
            }
            return
        }

        // Called only after bundling succeeds, so skipped or failed builds never signal a started
        // upload.
        scheduler.notifyUploadStarted()
        val callback = RecordingUploadCallback(this, sessionName, isActive, recordingOrder)
        val request = MultipartRequest(
            recordingData.url,
            recordingData.parts,
            recordingData.queries,
            null
        )
        val networkClient = uploadApi.networkClient
        // The callback chain is RecordingUploadCallback wrapped by RestCallbackAdapter, then by
        // ResultCallback, which the runnable reports to.
        val restCallback = RestCallbackAdapter(callback)
        val resultCallback = NetworkClient.ResultCallback(restCallback)
        // The executor is created on first use
        if (networkClient.executor == null) {
            networkClient.executor = RequestExecutor(TimeUnit.SECONDS)
        }
        val executor = networkClient.executor
        if (executor != null) {
            executor.submit(restCallback, RequestRunnable(networkClient, request, resultCallback), TimeUnit.SECONDS)
        } else {
            resultCallback.onError(NetworkClient.RequestError("Could not enqueue post because executor is null"))
        }
    }

    /**
     * Removes the session file and visitor id only when both the session directory and the other
     * session path hold no content. If either still has data, nothing is deleted, so the remaining
     * uploads keep their visitor id.
     */
    fun discardSession(sessionName: String) {
        val activeSessionDir = FileUtils.getSessionDir(false, sessionName)

        if (!FileUtils.hasContent(activeSessionDir) &&
            !FileUtils.hasContent(FileUtils.getSessionPath(true, false, sessionName))
        ) {
            FileUtils.delete(
                FileUtils.getSessionFile(true, false, sessionName)
            )
            visitorStore.deleteVisitorId(sessionName)
        }
    }

    /**
     * Returns false when the mobileDataAllowed setting is true, or when the active network is a
     * connected Wi-Fi network. For example, with no settings and a cellular network it returns
     * true. Before returning true, it calls onUploadFailed, but only for the active session.
     */
    fun shouldSkipUpload(isActive: Boolean): Boolean {
        val mobileDataAllowed = SessionStateHolder.getSettings()?.mobileDataAllowed
        if (mobileDataAllowed == true) return false
        val cm = AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo means there is no network; it counts as not Wi-Fi and leads to
        // a skip unless mobile data is allowed.
        val info = cm.activeNetworkInfo
        if (info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI) {
            return false
        }
        Logger.d(
            LogAspect.PRIVATE,
            "UploadApiHandler",
            "Cannot upload recording data -> no WIFI && mobile not allowed"
        )
        if (isActive) {
            activeSessionHandler.onUploadFailed()
        }
        return true
    }

    /**
     * Works like buildRecordingBundle's lookups but also requires the session id. It sends the
     * events as given and adds the preference key and group as query parameters.
     */
    fun buildEventsBatch(
        request: EventsRequest,
        isActive: Boolean,
        recordingOrder: String,
        sessionName: String
    ): EventsBatchBundle {
        val sessionConfig = if (isActive) activeSessionHandler.activeSession?.config else sessionHandler.getMemoryCachedSession(sessionName).config
        val recIdentity = if (isActive) activeSessionHandler.activeSession?.recordIdentities?.get(recordingOrder) else sessionHandler.getMemoryCachedSession(sessionName).recordIdentities[recordingOrder]
        if (sessionConfig == null || recIdentity == null) {
            throw SessionNotFoundException()
        }
        val eventsHost = sessionConfig.eventsEndpoint!!.host
        val url = "https://$eventsHost/rec/events/android"

        val rid = recIdentity.recordId ?: throw SessionNotFoundException()
        val sid = recIdentity.sessionId ?: throw SessionNotFoundException()
        val vid = visitorStore.getVisitorId(sessionName) ?: throw SessionNotFoundException()

        val preferences = PreferenceStore.preferences()
        // Because the default is non-null, a missing setting still yields a key parameter, set to
        // the placeholder text.
        val key = preferences.getString("SDK_SETTING_KEY", "NOT_DEFINED")!!

        val ridParam = QueryParam("rid", rid)
        val sidParam = QueryParam("sid", sid)
        val vidParam = QueryParam("vid", vid)
        val keyParam = QueryParam("key", key)
        val groupParam = QueryParam("group", sessionConfig.group.id)

        return EventsBatchBundle(
            url,
            request.events,
            listOf(ridParam, sidParam, vidParam, keyParam, groupParam)
        )
    }

    /**
     * batchFile is a single stored batch and batchFiles a set of them. On success, a non-active
     * upload deletes batchFile if given, otherwise batchFiles.
     */
    fun uploadEventsBatch(
        batchFile: File?,
        batchFiles: Array<File>?,
        eventsRequest: EventsRequest,
        isActive: Boolean,
        recordingOrder: String,
        sessionName: String
    ) {
        if (shouldSkipUpload(isActive)) return
        val eventsBatch = try {
            buildEventsBatch(eventsRequest, isActive, recordingOrder, sessionName)
        } catch (e: Exception) {
            // Only the single batchFile is removed here, and delete errors are ignored. The active
            // session's analytics are then marked uploaded whatever the value of isActive.
            if (batchFile != null) {
                try {
                    FileUtils.delete(batchFile)
                } catch (ignored: Exception) {
                }
            }
            val activeHandler = activeSessionHandler
            Logger.d(LogAspect.PRIVATE, activeHandler.tag, "analyticsDataUploaded()")
            activeHandler.activeSession?.onAnalyticsDataUploaded()
            return
        }
        scheduler.notifyUploadStarted()
        uploadApi.networkClient.postJson(
            JsonRequest(
                eventsBatch.url,
                uploadApi.serializer.toJson(eventsBatch.events),
                0,
                eventsBatch.queries,
                null,
                false
            ),
            BatchCallbackAdapter(
                ResponseCallback<EventsResponse>(
                    object : ResponseCallback.ResponseListener<EventsResponse> {
                        // For the active session, only batchFile is deleted before the session is
                        // told its analytics data has been sent.
                        override fun onSuccess(responseBody: EventsResponse) {
                            if (isActive) {
                                if (batchFile != null) {
                                    FileUtils.delete(batchFile)
                                }
                                val activeHandler = activeSessionHandler
                                Logger.d(
                                    LogAspect.PRIVATE,
                                    activeHandler.tag,
                                    "analyticsDataUploaded()"
                                )
                                activeHandler.activeSession?.onAnalyticsDataUploaded()
                            } else {
                                Logger.d(
                                    LogAspect.PRIVATE,
                                    "UploadApiHandler",
                                    "Upload events batch response batchPath=[$batchFile]"
                                )
                                if (batchFile != null) {
                                    FileUtils.delete(batchFile)
                                } else {
                                    FileUtils.deleteFiles(batchFiles)
                                }
                            }
                        }

                        // On failure no batch file is deleted, so the data stays on disk; only the
                        // active session is notified.
                        override fun onFailure() {
                            Logger.w(
                                LogAspect.PRIVATE,
                                "UploadApiHandler",
                                "Upload events batch rest call failed -> fallback"
                            )
                            if (isActive) activeSessionHandler.onUploadFailed()
                        }
                    })
            )
        )
    }

    /**
     * Events bundle: the events URL, the events to serialize as the JSON body, and rid, sid, vid,
     * key and group query parameters.
     */
    data class EventsBatchBundle(
        val url: String,
        val events: List<Event>,
        val queries: List<QueryParam>
    )

    /**
     * Recording bundle: the write URL, multipart parts, and query parameters passed unchanged into
     * MultipartRequest.
     */
    data class RecordingDataBundle(
        val url: String,
        val parts: List<UploadPart>,
        val queries: List<QueryParam>
    )

    /**
     * Common supertype for the build failures thrown by the bundle builders; the upload methods
     * catch Exception broadly, so these share the handling of any other failure.
     */
    abstract class UploadException : Exception()
    class SessionNotFoundException : UploadException()
    class EmptyDurationException : UploadException()
    class SessionFileMissingException : UploadException()
}

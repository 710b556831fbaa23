package core

import app.upload.network.NetworkClient
import rest.JsonSerializer
import rest.UploadService
import server.ServerEnvironment

object SdkEnvironment {
    var serverEnvironment = ServerEnvironment(2)
    val uploadService = lazy { UploadService(NetworkClient(), jsonSerializer()) }

    fun jsonSerializer() = JsonSerializer()

    /** Where sessions ask for their [config.InitResponse]; null asks nothing (no config until one is cached). */
    @Volatile
    var initUrl: String? = null
}

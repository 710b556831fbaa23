package core

import server.ServerEnvironment

object SdkEnvironment {
    var serverEnvironment = ServerEnvironment(2)

    /** Where sessions ask for their [config.InitResponse]; null asks nothing (no config until one is cached). */
    @Volatile
    var initUrl: String? = null
}

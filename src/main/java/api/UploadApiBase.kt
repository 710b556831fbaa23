package api

import core.ServiceRegistry
import session.SessionManager

/** The session manager serves both roles: lookups by name and the active session. */
abstract class UploadApiBase {
    val sessionHandler: SessionManager by lazy { ServiceRegistry.sessionManager() }
    val activeSessionHandler get() = sessionHandler
}

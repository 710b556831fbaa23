// Stands in for a Crashlytics report: session id (c) and file (b).
package ng

import java.io.File

class e0_2(private val sessionId: String, private val file: File) {
    fun c() = sessionId

    fun b() = file
}

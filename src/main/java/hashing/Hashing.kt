package hashing

import java.security.MessageDigest

object Hashing {
    /** Hex digest of [bytes], or null when [algorithm] is unknown. */
    fun hash(algorithm: String, bytes: ByteArray): String? = try {
        MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}

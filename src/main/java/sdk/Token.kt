/*
 * Wraps a token string; Store keeps the current token, null until set.
 */
package sdk

class Token(val value: String) {
    object Store {
        @Volatile
        var token: Token? = null

        fun current() = token
    }
}

// Stands in for the Google sign-in plugin: a_2 runs sign-in tasks on c, knowing each account's token.
package io.flutter.plugins.googlesignin

class b_2 {
    class a_2(@JvmField val c: io.flutter.plugins.googlesignin.a_2, private val tokens: Map<String, String>) : Messages.a_2 {
        fun token(account: String?) = tokens[account] ?: throw IllegalArgumentException("Unknown account $account")
    }
}

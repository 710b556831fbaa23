// Stands in for the sign-in task: kind 1 fetches the account's token.
package o9

import io.flutter.plugins.googlesignin.b_2
import java.util.concurrent.Callable

class u_2(private val signIn: b_2.a_2, val kind: Int, private val account: String?) : Callable<Any?> {
    override fun call() = signIn.token(account)
}

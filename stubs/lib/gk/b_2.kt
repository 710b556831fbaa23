// Stands in for the sign-in token callback: hands the task's token or error to the result.
package gk

import com.google.common.util.concurrent.ListenableFuture
import io.flutter.plugins.googlesignin.a_2
import io.flutter.plugins.googlesignin.e_2
import java.util.concurrent.ExecutionException

class b_2(val signIn: io.flutter.plugins.googlesignin.b_2.a_2, private val result: e_2, val recoverAuth: Boolean?, val account: String?) : a_2.a_3 {
    override fun i(future: ListenableFuture<*>) = try {
        result.success(future.get())
    } catch (e: ExecutionException) {
        result.error(e.cause ?: e)
    }
}

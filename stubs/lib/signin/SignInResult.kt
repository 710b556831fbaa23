// Stands in for the sign-in plugin's result: the future the sign-in callback receives.
package signin

import com.google.common.util.concurrent.ListenableFuture

typealias SignInResult = ListenableFuture<*>

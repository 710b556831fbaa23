// Stands in for the sign-in plugin's result: the future the sign-in callback receives.
package signin

typealias SignInResult = lf.g_2<*>

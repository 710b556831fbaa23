/*
 * Applies a ViewState; as a fun interface it can be written as a lambda.
 */
package ui

import viewstate.ViewState

fun interface ViewController {
    fun apply(state: ViewState)
}

/*
 * An empty class with no state, passed to ViewController.apply.
 */
package viewstate

class ViewState

/*
 * Namespace for EmptyResult, a class without state or members.
 */
package results

object ResultHandler {
    class EmptyResult
}

// Stands in for the billing library's client wrapper: answers each details query unpaid unless a test sets paid.
package billing

class BillingClientWrapper {
    val pendingItems = ArrayList<String>()

    /** Each query's items with the answer given: paid or not. */
    val answers = ArrayList<Pair<List<String>, Boolean>>()
    var paid = false

    fun queryDetails(items: List<String>, callback: Runnable) {
        answers.add(items to paid)
        callback.run()
    }
}

// Stands in for the helper the JSON callback hands its target to: runs it.
package androidx.datastore.preferences.protobuf

object e_2 {
    fun z(task: Any) = (task as Runnable).run()
}

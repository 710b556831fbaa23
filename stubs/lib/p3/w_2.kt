// Stands in for the event store's cursor function; kind 10 answers whether a row is there.
package p3

import android.database.Cursor

class w_2(val kind: Int) {
    fun apply(cursor: Cursor): Any = cursor.moveToNext()
}

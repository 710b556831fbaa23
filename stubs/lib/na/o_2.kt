// Stands in for the transport event store: SQLite tables of contexts and their events.
package na

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import ga.s_2
import p3.w_2

class o_2(private val db: SQLiteDatabase) : d_2 {
    init {
        db.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL)")
    }

    fun z() = db

    override fun b() {
        db.delete("events", null, null)
    }

    /** Removes the events whose context is gone; how many were removed. */
    override fun c(): Int = db.delete("events", "context_id NOT IN (SELECT _id FROM transport_contexts)", null)

    override fun x(): List<s_2> =
        db.rawQuery("SELECT backend_name FROM transport_contexts WHERE _id IN (SELECT context_id FROM events) ORDER BY _id", null)
            .use { cursor -> List(cursor.count) { cursor.moveToNext(); s_2(cursor.getString(0)) } }

    interface a_2 {
        fun apply(obj: Any?): Any?
    }

    companion object {
        /** The context's id, null when the context is not stored. */
        @JvmStatic
        fun C(db: SQLiteDatabase, context: s_2): Long? =
            db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ?", arrayOf(context.a))
                .use { if (it.moveToNext()) it.getLong(0) else null }

        @JvmStatic
        fun M(cursor: Cursor, function: w_2): Any? = cursor.use { function.apply(it) }
    }
}

/*
 * Checks the transaction extension on an in-memory SQLite database: a block that returns is
 * committed and hands back its value, while a block that throws is rolled back, ends the
 * transaction and rethrows the same exception.
 */
package data.sqlite

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTransactionsTest {
    /**
     * Each element first advances the cursor, which starts before the first row; ordering by name
     * keeps the expected lists fixed.
     */
    private fun SQLiteDatabase.names(): List<String> =
        rawQuery("select name from trip order by name", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    @Test
    fun transactionCommitsOnReturnAndRollsBackOnThrow() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("create table trip (name text)")

        val inserted = db.transaction { insert("trip", null, android.content.ContentValues().apply { put("name", "a") }) }
        assertEquals(1L, inserted)
        db.transaction(exclusive = false) { execSQL("insert into trip values (?)", arrayOf("b")) }
        assertEquals(listOf("a", "b"), db.names())

        try {
            db.transaction {
                execSQL("insert into trip values (?)", arrayOf("c"))
                throw IllegalStateException("stop")
            }
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("stop", e.message)
        }
        // Row c was inserted inside the failed block, so it must be gone.
        assertFalse(db.inTransaction())
        assertEquals(listOf("a", "b"), db.names())
        db.close()
    }
}

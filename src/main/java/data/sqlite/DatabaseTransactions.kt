package data.sqlite

import android.database.sqlite.SQLiteDatabase

/**
 * Runs [body] inside a database transaction, exclusive unless [exclusive] is false.
 * The transaction is marked successful only when [body] returns normally, and it is always ended.
 */
inline fun <T>SQLiteDatabase.transaction(exclusive: Boolean = true, body: SQLiteDatabase.() -> T): T {
    if (exclusive) {
        beginTransaction()
    } else {
        beginTransactionNonExclusive()
    }
    return try {
        val result = body(this)
        // If body throws, this line is skipped, so endTransaction rolls the changes back.
        setTransactionSuccessful()
        result
    } finally {
        endTransaction()
    }
}

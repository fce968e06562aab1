/*
 * Defines a Room DAO for ContactRecord rows: insertAll adds a list and selectAll returns every
 * row, and both calls block the calling thread.
 */
package app.contacts

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ContactDao {
    /**
     * Under Room's default ABORT strategy, a duplicate primary key makes the whole list insert
     * fail.
     */
    @Insert
    fun insertAll(contacts: List<ContactRecord>)

    @Query("SELECT * FROM ContactRecord")
    fun selectAll(): List<ContactRecord>
}

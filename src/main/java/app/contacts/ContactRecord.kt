package app.contacts

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact the server knows, stored for the address book. id 0 lets Room assign one.
 */
@Entity
data class ContactRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val title: String,
    val phone: String,
    val email: String,
    val keys: List<ContactKeyRecord>
)

/*
 * Parcelable holding an ordered map of selected contacts keyed by string.
 */
package app.addressbook

import android.os.Parcel
import app.contacts.ContactItem
import app.creators.ParcelableCreator
import app.error.EmptyParcelable

class SelectedContactsParcel(
    val selected: LinkedHashMap<String, ContactItem>
): EmptyParcelable() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the count first, then each key followed by its ContactItem in insertion order; a
        // reader must consume them in this sequence.
        dest.writeInt(selected.size)
        for (entry in selected) {
            dest.writeString(entry.key)
            entry.value.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelableCreator(15)
    }
}

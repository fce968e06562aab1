/*
 * Rebuilds the app's hand-written parcels by switching on the tag given at construction; each case
 * reads fields in the writer's order, and any unknown tag throws IllegalArgumentException.
 */
package app.creators

import android.os.Parcel
import android.os.Parcelable
import app.addressbook.SelectedContactsParcel
import app.contacts.ContactItem
import kotlinx.parcelize.parcelableCreator

/**
 * CREATOR of the app's hand-written parcels, by tag. 15: SelectedContactsParcel, read in the order
 * its writeToParcel writes (count, then each key and its contact).
 */
class ParcelableCreator(val tag: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(source: Parcel): Any = when (tag) {
        15 -> {
            val count = source.readInt()
            // LinkedHashMap keeps contacts in parcel order, so the first key read stays first in
            // the map.
            val selected = LinkedHashMap<String, ContactItem>()
            repeat(count) {
                // The !! means every written key must be non-null; each ContactItem is read
                // directly after its key.
                val key = source.readString()!!
                selected[key] = parcelableCreator<ContactItem>().createFromParcel(source)
            }
            SelectedContactsParcel(selected)
        }
        else -> throw IllegalArgumentException("unknown parcel tag $tag")
    }

    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)
}

package storagesettings

import parcel.ParcelCreator
import android.os.Parcel
import android.os.Parcelable
import app.error.EmptyParcelable

class ToggleState(val enabled: Boolean, val confirmed: Boolean) : EmptyParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = ParcelCreator(16)
    }

    override fun describeContents() = 0
    /**
     * Booleans are written as ints 1/0 in a fixed order, enabled then confirmed; the reader must
     * read them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (confirmed) 1 else 0)
    }
}

/*
 * A Parcelable pair of flags that travels as an event and is rebuilt from a Parcel.
 */
package storagesettings

import android.os.Parcel
import android.os.Parcelable
import app.error.EmptyParcelable

class ToggleState(val enabled: Boolean, val confirmed: Boolean) : EmptyParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleState> = object : Parcelable.Creator<ToggleState> {
            // Reads the two ints in the order writeToParcel writes them, enabled then confirmed,
            // and any nonzero value reads as true.
            override fun createFromParcel(source: Parcel) = ToggleState(source.readInt() != 0, source.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<ToggleState>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (confirmed) 1 else 0)
    }
}

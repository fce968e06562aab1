/*
 * A Parcelable with no fields that writes a single int marker and, when unparcelled, reads it back
 * and returns a fresh instance.
 */
package app.error

import android.os.Parcel
import android.os.Parcelable

public open class EmptyParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must match createFromParcel, which reads exactly one int; otherwise later values in a
        // shared Parcel shift.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyParcelable> = object : Parcelable.Creator<EmptyParcelable> {
            // Reads back the constant that writeToParcel wrote.
            override fun createFromParcel(source: Parcel): EmptyParcelable {
                source.readInt()
                return EmptyParcelable()
            }

            override fun newArray(size: Int): Array<EmptyParcelable?> = arrayOfNulls(size)
        }
    }
}

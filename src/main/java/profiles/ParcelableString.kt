/*
 * Carries a single string through a Parcel by writing only that string, while reading is left to
 * the CREATOR built by an outside factory.
 */
package profiles

import android.os.Parcel
import android.os.Parcelable
import app.error.EmptyParcelable

class ParcelableString(val value: String) : EmptyParcelable() {

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup reads by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableString> =
            com.yandex.metrica.a_2(19) as Parcelable.Creator<ParcelableString>
    }
}

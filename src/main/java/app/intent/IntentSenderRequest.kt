/*
 * Parcelable request that carries an IntentSender, an optional fill-in Intent, and the flag mask
 * and values used with it.
 */
package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest internal constructor(
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    internal companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            com.yandex.metrica.a_2(3) as Parcelable.Creator<IntentSenderRequest>
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order sender, fill-in intent, mask, values. Any reader of this
     * parcel must take them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }
}

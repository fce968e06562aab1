/*
 * A single Parcelable.Creator serving several types, chosen by the kind passed in. Any kind other
 * than 19 throws from both methods.
 */
package com.yandex.metrica

import android.os.Parcel
import android.os.Parcelable
import profiles.ParcelableString

/**
 * The app's parcelables' creators, merged into one class that picks by kind. Only the kinds of classes that are
 * built: 19 is ParcelableString.
 */
class a_2(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any = when (kind) {
        // A null string in the parcel makes the !! throw.
        19 -> ParcelableString(source.readString()!!)
        else -> throw IllegalStateException("Unknown parcelable kind $kind")
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        // Returns a ParcelableString array with every slot null, cast to Array<Any?>.
        19 -> arrayOfNulls<ParcelableString>(size) as Array<Any?>
        else -> throw IllegalStateException("Unknown parcelable kind $kind")
    }
}

package documents.info

// Blocks cut out of InfoDocumentParams.kt unchanged: the compiled Parcelable, which @Parcelize builds; kept out of the build.
// ---- lines 3-3 of the first commit's InfoDocumentParams.kt
import android.os.Parcel
// ---- lines 6-6 of the first commit's InfoDocumentParams.kt
import parcels.ParcelCreator
// ---- lines 12-30 of the first commit's InfoDocumentParams.kt
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreator(13) as Parcelable.Creator<InfoDocumentParams>
    }

    override fun describeContents() = 0
    /**
     * Writes the count first, then each document in list order. Whatever reads the parcel must
     * take them in this same order.
     */
    override fun writeToParcel(target: Parcel, flags: Int) {
        target.writeInt(documents.size)
        documents.forEach { doc ->
            doc.writeToParcel(target, flags)
        }
    }
}


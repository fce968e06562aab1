/*
 * Converts FetchDocumentFile.FetchFileFragmentBody to and from a JSON object with the keys "qr",
 * "hash" and "fragment", which map to userQr, documentHash and fragment. fromJson reads the object
 * once, sends each key to a branch by its index in options, and builds the body only after the
 * object is closed. toJson writes the three keys in a fixed order. Both directions use the string
 * and int adapters taken from the Moshi instance passed in.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDocumentFile_FetchFileFragmentBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDocumentFile.FetchFileFragmentBody>() {
    /**
     * The index order here must match the when branches in fromJson, so 0 is qr, 1 is hash and 2
     * is fragment; reordering one without the other swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "hash", "fragment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "userQr"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(),
        "fragment"
    )

    override fun toString(): String {
        return StringBuilder(61).append("GeneratedJsonAdapter(FetchDocumentFile.FetchFileFragmentBody)").toString()
    }

    override fun fromJson(reader: JsonReader): FetchDocumentFile.FetchFileFragmentBody {
        var userQr: String? = null
        var documentHash: String? = null
        var fragment: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails here at once, before the rest of the
                // object is read.
                0 -> userQr =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> documentHash =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "documentHash",
                        "hash",
                        reader
                    )
                2 -> fragment =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fragment", "fragment", reader)
                -1 -> {
                    // selectName returns -1 for any key not in options; its name and value are
                    // both skipped, so extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared raises a missing-property error, which differs from the null
        // error above; if a key repeats, its last value wins.
        return FetchDocumentFile.FetchFileFragmentBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentHash = documentHash ?: throw Util.missingProperty("documentHash", "hash", reader),
            fragment = fragment ?: throw Util.missingProperty("fragment", "fragment", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchDocumentFile.FetchFileFragmentBody?) {
        // Null cannot be written directly; a null body needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("hash")
        stringAdapter.toJson(writer, value.documentHash)
        writer.name("fragment")
        intAdapter.toJson(writer, value.fragment)
        writer.endObject()
    }
}

/*
 * Converts one FetchSendSignedFile.SingleSignBody to and from a JSON object with the keys sid,
 * hash, raw and p7. This is the adapter Moshi uses for each element of BodySignArray.signs.
 * fromJson gathers the values regardless of key order, and unknown keys are skipped. It throws if
 * a value is null or if a key is missing.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_SingleSignBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.SingleSignBody>() {
    /**
     * These keys follow the hashCode field order, not the constructor order, and their positions 0
     * to 3 drive the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sid", "hash", "raw", "p7")
    private val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "fileId")
    /**
     * One String adapter serves hash, raw and p7, even though it was requested under the name
     * "fileHash".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fileHash")

    override fun fromJson(reader: JsonReader): FetchSendSignedFile.SingleSignBody {
        var fileId: Int? = null
        var fileHash: String? = null
        var rawSignB64: String? = null
        var pkcsSignB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each array element comes through here separately, so one bad entry aborts parsing of
            // the whole signs list.
            when (reader.selectName(options)) {
                0 -> fileId = fileIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileId", "sid", reader)
                1 -> fileHash = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileHash", "hash", reader)
                2 -> rawSignB64 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rawSignB64", "raw", reader)
                3 -> pkcsSignB64 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("pkcsSignB64", "p7", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep the constructor call correct even though the read order differs
        // from the parameter order.
        return FetchSendSignedFile.SingleSignBody(
            fileId = fileId ?: throw Util.missingProperty("fileId", "sid", reader),
            fileHash = fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
            rawSignB64 = rawSignB64 ?: throw Util.missingProperty("rawSignB64", "raw", reader),
            pkcsSignB64 = pkcsSignB64 ?: throw Util.missingProperty("pkcsSignB64", "p7", reader)
        )
    }

    /**
     * A null entry cannot be written; the NullPointerException stops serialization of the
     * enclosing list.
     */
    override fun toJson(writer: JsonWriter, value_: FetchSendSignedFile.SingleSignBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sid")
        fileIdAdapter.toJson(writer, value_.fileId)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.fileHash)
        writer.name("raw")
        stringAdapter.toJson(writer, value_.rawSignB64)
        writer.name("p7")
        stringAdapter.toJson(writer, value_.pkcsSignB64)
        writer.endObject()
    }

    /**
     * The capacity 56 is 21 for the prefix, 34 for "FetchSendSignedFile.SingleSignBody" and 1 for
     * ')'.
     */
    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("FetchSendSignedFile.SingleSignBody")
            append(')')
        }
}

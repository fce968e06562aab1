/*
 * Converts FetchSendSignedFile.BodySignArray to and from a JSON object with the keys qr, key,
 * curtime and signs. fromJson collects the four values in any order and then checks that each one
 * was present. Reading "signs" goes through a list adapter, which in turn uses the element adapter
 * Moshi supplies for SingleSignBody. toJson writes the keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_BodySignArrayJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.BodySignArray>() {
    /**
     * The positions in this list, 0 to 3, are the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "key", "curtime",
        "signs")
    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userQr")
    private val signingKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "signingKeyId")
    private val curtimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "curtime")
    /**
     * The parameterized List<SingleSignBody> type lets Moshi build a list adapter around the
     * element adapter. A plain List class would lose the element type.
     */
    private val signsAdapter: JsonAdapter<List<FetchSendSignedFile.SingleSignBody>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        FetchSendSignedFile.SingleSignBody::class.java), emptySet(), "signs")

    override fun fromJson(reader: JsonReader): FetchSendSignedFile.BodySignArray {
        var userQr: String? = null
        var signingKeyId: Int? = null
        var curtime: Long? = null
        var signs: List<FetchSendSignedFile.SingleSignBody>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = userQrAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> signingKeyId = signingKeyIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("signingKeyId", "key", reader)
                2 -> curtime = curtimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("curtime", "curtime", reader)
                // A null "signs" value throws, but an empty array is accepted and yields an empty
                // list.
                3 -> signs = signsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("signs", "signs", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each of the four keys is required, so any one missing throws missingProperty after the
        // object is fully read.
        return FetchSendSignedFile.BodySignArray(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signingKeyId = signingKeyId ?: throw Util.missingProperty("signingKeyId", "key", reader),
            curtime = curtime ?: throw Util.missingProperty("curtime", "curtime", reader),
            signs = signs ?: throw Util.missingProperty("signs", "signs", reader)
        )
    }

    /**
     * Writing a null value throws; nullSafe() is needed for nullable use.
     */
    override fun toJson(writer: JsonWriter, value_: FetchSendSignedFile.BodySignArray?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("key")
        signingKeyIdAdapter.toJson(writer, value_.signingKeyId)
        writer.name("curtime")
        curtimeAdapter.toJson(writer, value_.curtime)
        writer.name("signs")
        signsAdapter.toJson(writer, value_.signs)
        writer.endObject()
    }

    /**
     * The capacity 55 is 21 for the prefix, 33 for "FetchSendSignedFile.BodySignArray" and 1 for
     * ')'.
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("FetchSendSignedFile.BodySignArray")
            append(')')
        }
}

/*
 * Converts FetchSendSignedFile.Body to and from a JSON object with the keys qr, sid, key, hash,
 * raw, p7 and curtime. fromJson stores each value in a nullable local as its key turns up, so key
 * order in the input does not matter. It builds Body only after the object closes. toJson always
 * writes the keys in one fixed order. Three delegate adapters, taken from Moshi once at
 * construction, are shared by every field of their type.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.Body>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson use those
     * positions 0 to 6, so reordering these names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sid", "key",
        "hash", "raw", "p7", "curtime")
    /**
     * Despite its name, this adapter reads and writes all four string fields: qr, hash, raw and
     * p7.
     */
    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userQr")
    /**
     * Also used for the "key" field, because both fields are Int.
     */
    private val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "fileId")
    private val curtimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "curtime")

    override fun fromJson(reader: JsonReader): FetchSendSignedFile.Body {
        // The locals start as null so that a key absent from the input can be told apart from one
        // that was read.
        var userQr: String? = null
        var fileId: Int? = null
        var signingKeyId: Int? = null
        var fileHash: String? = null
        var rawSignB64: String? = null
        var pkcsSignB64: String? = null
        var curtime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, with both the property name and the JSON
                // key in the message. If a key appears twice, the later value overwrites the
                // earlier one.
                0 -> userQr = userQrAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> fileId = fileIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileId", "sid", reader)
                2 -> signingKeyId = fileIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("signingKeyId", "key", reader)
                3 -> fileHash = userQrAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fileHash", "hash", reader)
                4 -> rawSignB64 = userQrAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rawSignB64", "raw", reader)
                5 -> pkcsSignB64 = userQrAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("pkcsSignB64", "p7", reader)
                6 -> curtime = curtimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("curtime", "curtime", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // unknown keys never break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen fails here, after the whole object has been consumed. For example,
        // input without "curtime" passes the loop and throws missingProperty("curtime",
        // "curtime").
        return FetchSendSignedFile.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            fileId = fileId ?: throw Util.missingProperty("fileId", "sid", reader),
            signingKeyId = signingKeyId ?: throw Util.missingProperty("signingKeyId", "key", reader),
            fileHash = fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
            rawSignB64 = rawSignB64 ?: throw Util.missingProperty("rawSignB64", "raw", reader),
            pkcsSignB64 = pkcsSignB64 ?: throw Util.missingProperty("pkcsSignB64", "p7", reader),
            curtime = curtime ?: throw Util.missingProperty("curtime", "curtime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchSendSignedFile.Body?) {
        if (value_ == null) {
            // A null Body cannot be written as JSON null here; callers must wrap the adapter in
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("sid")
        fileIdAdapter.toJson(writer, value_.fileId)
        writer.name("key")
        fileIdAdapter.toJson(writer, value_.signingKeyId)
        writer.name("hash")
        userQrAdapter.toJson(writer, value_.fileHash)
        writer.name("raw")
        userQrAdapter.toJson(writer, value_.rawSignB64)
        writer.name("p7")
        userQrAdapter.toJson(writer, value_.pkcsSignB64)
        writer.name("curtime")
        curtimeAdapter.toJson(writer, value_.curtime)
        writer.endObject()
    }

    /**
     * The capacity 46 is the exact length: 21 chars for "GeneratedJsonAdapter(", 24 for
     * "FetchSendSignedFile.Body" and 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("FetchSendSignedFile.Body")
            append(')')
        }
}

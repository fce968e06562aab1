/*
 * Converts FragmentFileInfoResponse to and from a JSON object whose keys hash, size and count
 * match the property names. fromJson reads the keys in any order into nullable locals. It builds
 * the object only after endObject, once all three are set. toJson writes hash, size and count in
 * that order.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FragmentFileInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FragmentFileInfoResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("hash", "size", "count")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hash")

    /**
     * One Int adapter is shared by size and count, since both are plain Int fields.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "size")

    override fun fromJson(reader: JsonReader): FragmentFileInfoResponse {
        var hash: String? = null
        var size: Int? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0, 1 and 2 follow the order in options (hash, size, count), so
            // {"count":3,"hash":"h","size":10} still fills all three.
            when (reader.selectName(options)) {
                0 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash",
                    "hash", reader)
                1 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                    "size", reader)
                2 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                    "count", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so an object or array
                    // under such a key is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in the order hash, size, count, so the first absent one is the
        // one reported.
        return FragmentFileInfoResponse(hash ?: throw Util.missingProperty("hash", "hash", reader),
            size ?: throw Util.missingProperty("size", "size", reader),
            count ?: throw Util.missingProperty("count", "count", reader))
    }

    override fun toJson(writer: JsonWriter, value_: FragmentFileInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    /**
     * 46 is the 21-char prefix plus the 24-char class name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FragmentFileInfoResponse")
            .append(')')
    }
}

/*
 * Converts FragmentFileInfoResponse to and from a JSON object with the keys hash, size and count,
 * all required and non-null. Parsing keeps one nullable local per key, skips unknown keys, and
 * builds the object after endObject. Writing emits the three keys in that same order, and one Int
 * adapter serves both size and count.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class FragmentFileInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FragmentFileInfoResponse>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order, and those indices drive the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hash", "size", "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hash")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "size")

    override fun fromJson(reader: JsonReader): FragmentFileInfoResponse {
        // Locals stay null until read, and a repeated key keeps its last value.
        var hash: String? = null
        var size: Int? = null
        var count: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)
                }
                1 -> {
                    // Numbers are accepted exactly as read, so zero or negative values for size or
                    // count are not rejected here.
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }
                2 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                }
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Each missing key throws missingProperty; {"hash":"h","size":10} fails on count.
        return FragmentFileInfoResponse(
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader)
        )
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
     * 46 equals the text length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 24 for
     * FragmentFileInfoResponse.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter")
        append('(')
        append("FragmentFileInfoResponse")
        append(')')
    }
}

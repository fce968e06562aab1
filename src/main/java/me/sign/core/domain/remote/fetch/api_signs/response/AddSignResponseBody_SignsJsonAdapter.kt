/*
 * Converts one signature entry between the JSON object {"sid": int, "filename": string, "data":
 * string} and AddSignResponseBody.Signs. Only two field adapters exist: the int adapter for "sid"
 * and one String adapter that serves both "filename" and "data". fromJson reads keys in any order
 * into nullable locals, skips unknown ones, and checks that all three arrived before it builds the
 * entry.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddSignResponseBody_SignsJsonAdapter(moshi: Moshi) : JsonAdapter<AddSignResponseBody.Signs>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sid", "filename", "data")

    private val signIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "signId")

    /**
     * Shared by the fileName and data properties: both are plain Strings, and one Moshi String
     * adapter handles either.
     */
    private val fileNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fileName")

    override fun fromJson(reader: JsonReader): AddSignResponseBody.Signs {
        var signId: Int? = null
        var fileName: String? = null
        // The trailing underscore keeps this local apart from the data parameter name; the error
        // messages report it as "data_".
        var data_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> signId = signIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signId",
                        "sid", reader)

                1 -> fileName = fileNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
                        "filename", reader)

                // A "data" key holding a JSON null fails here with "data_" as the property name,
                // the same name missingProperty uses below.
                2 -> data_ = fileNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddSignResponseBody.Signs(
            signId = signId ?: throw Util.missingProperty("signId", "sid", reader),
            fileName = fileName ?: throw Util.missingProperty("fileName", "filename", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * All three keys are always written, even when a string is empty; an empty file name is
     * written as "".
     */
    override fun toJson(writer: JsonWriter, value_: AddSignResponseBody.Signs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sid")
        signIdAdapter.toJson(writer, value_.signId)
        writer.name("filename")
        fileNameAdapter.toJson(writer, value_.fileName)
        writer.name("data")
        fileNameAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 47 = 21 + 25 for "AddSignResponseBody.Signs" + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AddSignResponseBody.Signs")
        append(')')
    }
}

/*
 * Converts StandardResponseBody to and from a JSON object with one string key, "res". fromJson
 * skips other keys, keeps the last "res" value and passes it to the constructor, whose default
 * sets responseIsOk. toJson writes only "res", so responseIsOk never reaches the JSON.
 */
package me.sign.domain.remote.fetch

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import kotlin.jvm.Volatile

class StandardResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<StandardResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<StandardResponseBody>? = null

    override fun fromJson(reader: JsonReader): StandardResponseBody {
        var result: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for "res" throws here rather than leaving result unset.
                0 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "res", reader)
            }
        }
        reader.endObject()
        // If "res" never appeared, missingProperty throws, so an empty object {} fails instead of
        // producing a body.
        return StandardResponseBody(
            result = result ?: throw Util.missingProperty("result", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StandardResponseBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("res")
        stringAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("StandardResponseBody").append(')')
    }
}

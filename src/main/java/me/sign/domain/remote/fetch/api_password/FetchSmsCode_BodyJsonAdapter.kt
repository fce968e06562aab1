/*
 * Reads and writes FetchSmsCode.Body, a single required string under the key "qr". Both fields are
 * assigned in the init block at the end of the class, which runs during construction, so they are
 * set before fromJson or toJson can be called.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSmsCode_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSmsCode.Body>() {
    val options: JsonReader.Options
    val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): FetchSmsCode.Body {
        reader.beginObject()
        var userQr: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    userQr = this.stringAdapter.fromJson(reader)
                    // continue moves on to the next key once a non-null value is read; a JSON null
                    // instead fails with the property name userQr and key "qr".
                    if (userQr != null) continue else throw Util.unexpectedNull(
                      "userQr",
                      "qr",
                      reader
                            )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached when "qr" never appeared, as in {}, which fails here instead of building a body.
        if (userQr == null) {
            throw Util.missingProperty("userQr", "qr", reader)
        }
        return FetchSmsCode.Body(userQr)
    }

    override fun toJson(writer: JsonWriter, value: FetchSmsCode.Body?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                         )
        }
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value.userQr)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FetchSmsCode.Body)"
    }

    init {
        this.options = JsonReader.Options.of("qr")
        this.stringAdapter = moshi.adapter<String>(
          String::class.java,
          emptySet(), "userQr"
                                                  )
    }
}

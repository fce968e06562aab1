/*
 * Reads and writes FetchChangePassword.Body, whose three fields are all non-null strings under the
 * keys qr, newp and code. One string adapter serves all three because they share a type. fromJson
 * stores each key it meets, skips the rest, and checks for missing keys only after the whole
 * object is read; toJson writes the keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchChangePassword_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchChangePassword.Body>() {
    /**
     * Indices 0, 1 and 2 in the when of fromJson stand for these keys in this order, so reordering
     * the list without the branches swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "newp", "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "qrCode")

    override fun fromJson(reader: JsonReader): FetchChangePassword.Body {
        reader.beginObject()
        var qrCode: String? = null
        var userPassword: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> qrCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "qrCode",
                    "qr",
                    reader
                )

                // A JSON null for "newp" fails here with the property name userPassword, while an
                // absent "newp" fails later at the missingProperty check.
                1 -> userPassword = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userPassword",
                    "newp",
                    reader
                )

                2 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader
                )

                -1 -> {
                    // selectName leaves an unknown name unread when it returns -1, so the name is
                    // skipped first and then its value, which may be a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (qrCode == null) {
            throw Util.missingProperty("qrCode", "qr", reader)
        }
        if (userPassword == null) {
            throw Util.missingProperty("userPassword", "newp", reader)
        }
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        return FetchChangePassword.Body(qrCode, userPassword, code)
    }

    override fun toJson(writer: JsonWriter, value: FetchChangePassword.Body?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value.qrCode)
        writer.name("newp")
        this.stringAdapter.toJson(writer, value.userPassword)
        writer.name("code")
        this.stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchChangePassword.Body)"
}

/*
 * Serializes FetchCreateUserRequest.Body to and from a JSON object. Property password maps to key
 * pass and userSmsCode to passsms, while qr and token keep their names. No property has a default,
 * so fromJson just gathers values, leaves absent nullable ones as null and calls the constructor
 * directly. It fails only when qr is missing or null. toJson emits the four keys in constructor
 * order.
 */
package me.sign.domain.remote.fetch.api_register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCreateUserRequest_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchCreateUserRequest.Body>() {
    /**
     * selectName returns the index here: 0 for qr, 1 for pass, 2 for passsms, 3 for token, or -1
     * for an unlisted key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "pass", "passsms",
            "token")

    private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "qr")

    /**
     * One nullable-string adapter serves password, userSmsCode and token alike.
     */
    private val passwordAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "password")

    /**
     * 49 equals the 21 + 27 + 1 characters of the built text.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("FetchCreateUserRequest.Body").append(')')
        }

    override fun fromJson(reader: JsonReader): FetchCreateUserRequest.Body {
        var qr: String? = null
        var password: String? = null
        var userSmsCode: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null qr throws here, whereas a missing qr key is reported after the
                // loop.
                0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr",
                        reader)
                1 -> password = passwordAdapter.fromJson(reader)
                2 -> userSmsCode = passwordAdapter.fromJson(reader)
                3 -> token = passwordAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nullable fields absent from the JSON stay null. For example, {"qr":"x"} yields password,
        // userSmsCode and token all null.
        return FetchCreateUserRequest.Body(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            password = password,
            userSmsCode = userSmsCode,
            token = token
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchCreateUserRequest.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        qrAdapter.toJson(writer, value_.qr)
        writer.name("pass")
        passwordAdapter.toJson(writer, value_.password)
        writer.name("passsms")
        passwordAdapter.toJson(writer, value_.userSmsCode)
        writer.name("token")
        passwordAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}

/*
 * Converts FetchEndSecureConnection.Body to and from a JSON object whose keys are qr and id. The
 * Kotlin property certificateReleaseRequestId is bound to the short wire key id, so error messages
 * name both. Both fields are required, keys the adapter does not recognise are skipped, and
 * writing emits qr and then id.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchEndSecureConnection_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchEndSecureConnection.Body>() {
    /**
     * Changing the order of these names would shift the indexes that the when in fromJson matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userQr")

    /**
     * The Kotlin property name passed here is used in Moshi's error reporting. The wire name comes
     * from the options list.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "certificateReleaseRequestId")

    /**
     * The capacity 51 is 22 characters of wrapper text plus the 29-character type name.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("FetchEndSecureConnection.Body").append(')')
    }

    override
            fun fromJson(reader: JsonReader): FetchEndSecureConnection.Body {
        reader.beginObject()
        var userQr_0: String? = null
        var certificateReleaseRequestId_1: Int? = null
        while (reader.hasNext()) {
            // A -1 result means the name matched neither qr nor id, so both the name and its whole
            // value are skipped. A duplicate key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userQr_0 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }
                1 -> {
                    certificateReleaseRequestId_1 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("certificateReleaseRequestId", "id", reader)
                }
            }
        }
        reader.endObject()
        // Absence of either key is detected only here, after the whole object has been read, and
        // reports both the property name and the JSON key.
        return FetchEndSecureConnection.Body(
            userQr_0 ?: throw Util.missingProperty("userQr", "qr", reader),
            certificateReleaseRequestId_1 ?: throw Util.missingProperty("certificateReleaseRequestId",
                    "id", reader)
        )
    }

    /**
     * Rejects a null body with an exception, since a nullable write needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FetchEndSecureConnection.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("id")
        intAdapter.toJson(writer, value_.certificateReleaseRequestId)
        writer.endObject()
    }
}

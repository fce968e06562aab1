/*
 * Converts UserActivationCertificateResponse to and from a JSON object keyed id, hash and
 * filename. fromJson gathers the three values in any order, ignores extra keys and requires all
 * three to be present and non-null before it builds the response. toJson writes them back in the
 * order id, hash, filename.
 */
package me.sign.domain.remote.fetch.api_moderator.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [UserActivationCertificateResponse].
 */
class UserActivationCertificateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivationCertificateResponse>() {
    /**
     * The positions 0, 1 and 2 in this list are the when branches in fromJson below.
     */
    private val options: Options = Options.of("id", "hash", "filename")
    /**
     * This adapter is looked up for the primitive int, so a JSON null under id is rejected rather
     * than stored.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "certificateId")
    /**
     * Both hash and filename share this adapter because neither has qualifier annotations. The
     * name passed here only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "certificateHash")

    override fun fromJson(reader: JsonReader): UserActivationCertificateResponse {
        var certificateId: Int? = null
        var certificateHash: String? = null
        var certificateFileName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and have both their name and value skipped, so an object
            // such as {"id":3,"x":1,...} still parses.
            when (reader.selectName(options)) {
                0 -> certificateId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certificateId", "id", reader)
                1 -> certificateHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certificateHash", "hash", reader)
                2 -> certificateFileName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certificateFileName", "filename", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Each missing key raises an error naming both the property and its JSON key, for example
        // certificateId and id.
        return UserActivationCertificateResponse(
            certificateId = certificateId ?: throw Util.missingProperty("certificateId", "id", reader),
            certificateHash = certificateHash ?: throw Util.missingProperty("certificateHash", "hash", reader),
            certificateFileName = certificateFileName ?: throw Util.missingProperty("certificateFileName", "filename", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserActivationCertificateResponse?) {
        // Null is rejected because nothing can be written for a missing response. The message
        // points callers to nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.certificateId)
        writer.name("hash")
        stringAdapter.toJson(writer, value.certificateHash)
        writer.name("filename")
        stringAdapter.toJson(writer, value.certificateFileName)
        writer.endObject()
    }

    /**
     * 21 + 33 + 1 = 55 characters, so the builder never grows.
     */
    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("UserActivationCertificateResponse").append(')') }
}

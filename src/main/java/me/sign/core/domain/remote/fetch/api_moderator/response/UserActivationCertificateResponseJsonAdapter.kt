/*
 * Reads and writes UserActivationCertificateResponse as a JSON object with three required keys.
 * fromJson collects id, hash and filename into nullable locals while looping over keys, then
 * constructs the response once the object is closed. Any absent or null key throws. Both string
 * properties share a single string adapter, and toJson emits keys in the order id, hash, filename.
 */
package me.sign.core.domain.remote.fetch.api_moderator.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [UserActivationCertificateResponse].
 */
class UserActivationCertificateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivationCertificateResponse>() {
    /**
     * Positions here map to the when branches in fromJson: 0 is id, 1 is hash, 2 is filename;
     * reordering them breaks that mapping.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "hash",
        "filename")

    /**
     * The primitive int class is requested; javaPrimitiveType is non-null for Int, so the !!
     * cannot fail.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "certificateId")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "certificateHash")

    override fun fromJson(reader: JsonReader): UserActivationCertificateResponse {
        reader.beginObject()

        var certificateId: Int? = null
        var certificateHash: String? = null
        var certificateFileName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> certificateId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certificateId", "id", reader)

                1 -> certificateHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certificateHash", "hash", reader)

                2 -> certificateFileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certificateFileName", "filename", reader)

                -1 -> {
                    // Keys outside options give -1 and are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }


        reader.endObject()
        // Missing keys are reported in argument order, so an object holding only hash reports id
        // first.
        return UserActivationCertificateResponse(
            certificateId ?: throw Util.missingProperty("certificateId", "id", reader),
            certificateHash ?: throw Util.missingProperty("certificateHash", "hash", reader),
            certificateFileName ?: throw Util.missingProperty("certificateFileName", "filename", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: UserActivationCertificateResponse?) {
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


    override fun toString(): String = "GeneratedJsonAdapter(UserActivationCertificateResponse)"
}

/*
 * Converts ReleasedKeyCertificateFailure to and from a JSON object keyed ux_message, failure_type
 * and failure_code. fromJson reads keys in any order into nullable locals and builds the object
 * only after endObject. toJson writes all three keys in a fixed order. Each delegate adapter comes
 * from the Moshi instance passed in, so enum and Int parsing follow that instance's configuration.
 */
package me.sign.domain.local.released_keys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import me.sign.crtchaincheck.checker.CertificateCheckFailureType

class ReleasedKeyCertificateFailureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedKeyCertificateFailure>() {
    /**
     * Positions 0, 1 and 2 are the indices matched in fromJson, so reordering these names would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ux_message", "failure_type",
        "failure_code")

    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val crtFailureTypeAdapter:
            JsonAdapter<CertificateCheckFailureType> =
        moshi.adapter(CertificateCheckFailureType::class.java,
            emptySet(), "crtFailureType")

    private val crtFailureCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "crtFailureCode")

    override fun fromJson(reader: JsonReader):
            ReleasedKeyCertificateFailure {
        var message: String? = null
        var crtFailureType: CertificateCheckFailureType? = null
        var crtFailureCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in options; such a key and its value are skipped,
            // so extra JSON fields do not break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but holds JSON null fails here at once. A key that is
                // absent fails later, in missingProperty.
                0 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "ux_message", reader)
                1 -> crtFailureType = crtFailureTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crtFailureType",
                    "failure_type", reader
                )
                2 -> crtFailureCode = crtFailureCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crtFailureCode",
                    "failure_code", reader
                )
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and throws here. A repeated key keeps the last
        // value read.
        return ReleasedKeyCertificateFailure(
            message = message ?: throw Util.missingProperty("message", "ux_message", reader),
            crtFailureType = crtFailureType ?: throw Util.missingProperty("crtFailureType",
                "failure_type", reader),
            crtFailureCode = crtFailureCode ?: throw Util.missingProperty("crtFailureCode",
                "failure_code", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ReleasedKeyCertificateFailure?
    ) {
        // A null value is rejected instead of being written as JSON null, so callers that need
        // nullable output wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ux_message")
        messageAdapter.toJson(writer, value.message)
        writer.name("failure_type")
        crtFailureTypeAdapter.toJson(writer, value.crtFailureType)
        writer.name("failure_code")
        crtFailureCodeAdapter.toJson(writer, value.crtFailureCode)
        writer.endObject()
    }

    /**
     * 51 is the exact length of the result: 20 + 1 + 29 + 1 characters for prefix, parentheses and
     * class name, so the builder never grows.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter").append('(').append("ReleasedKeyCertificateFailure").append(')')
    }
}

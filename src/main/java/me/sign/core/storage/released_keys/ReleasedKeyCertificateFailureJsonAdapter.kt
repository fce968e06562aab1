/*
 * Reads and writes ReleasedKeyCertificateFailure as a JSON object with the keys ux_message,
 * failure_type and failure_code. Three delegate adapters, taken once from the supplied Moshi,
 * handle each field's value. fromJson matches keys through a prebuilt Options table in any order,
 * skips unknown keys, and builds the object only after all three were seen. toJson writes the keys
 * in a fixed order and refuses a null value.
 */
package me.sign.core.storage.released_keys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType

class ReleasedKeyCertificateFailureJsonAdapter(moshi: Moshi) : JsonAdapter<ReleasedKeyCertificateFailure>() {
    /**
     * selectName returns the index of a name in this table, so the order must match the when
     * branches in fromJson: 0 message, 1 type, 2 code.
     */
    private val options: Options = Options.of("ux_message", "failure_type", "failure_code")
    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf<Annotation>(), "message")
    private val crtFailureTypeAdapter: JsonAdapter<CertificateCheckFailureType> =
        moshi.adapter(CertificateCheckFailureType::class.java, setOf<Annotation>(), "crtFailureType")
    private val crtFailureCodeAdapter: JsonAdapter<kotlin.Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, setOf<Annotation>(), "crtFailureCode")

    override fun fromJson(reader: JsonReader): ReleasedKeyCertificateFailure {
        reader.beginObject()
        var message: String? = null
        var crtFailureType: CertificateCheckFailureType? = null
        var crtFailureCode: Int? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so both its name and its value are
            // skipped and unknown keys are ignored instead of failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here at once, while an absent key is caught
                    // after the loop. A repeated key overwrites the earlier value.
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "ux_message",
                        reader
                    )
                }

                1 -> {
                    crtFailureType = crtFailureTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "crtFailureType",
                        "failure_type",
                        reader
                    )
                }

                2 -> {
                    crtFailureCode = crtFailureCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "crtFailureCode",
                        "failure_code",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a missing key is reported only once the whole
        // object has been read; for example {"ux_message":"x","failure_code":3} fails here on
        // failure_type.
        if (message == null) {
            throw Util.missingProperty("message", "ux_message", reader)
        }
        if (crtFailureType == null) {
            throw Util.missingProperty("crtFailureType", "failure_type", reader)
        }
        if (crtFailureCode == null) {
            throw Util.missingProperty("crtFailureCode", "failure_code", reader)
        }
        return ReleasedKeyCertificateFailure(
            message = message,
            crtFailureType = crtFailureType,
            crtFailureCode = crtFailureCode
        )
    }

    /**
     * Writing null throws instead of emitting JSON null, so nullable use needs nullSafe() around
     * this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ReleasedKeyCertificateFailure?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ux_message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("failure_type")
        crtFailureTypeAdapter.toJson(writer, value_.crtFailureType)
        writer.name("failure_code")
        crtFailureCodeAdapter.toJson(writer, value_.crtFailureCode)
        writer.endObject()
    }

    /**
     * The capacity 51 is exactly the length of the result,
     * GeneratedJsonAdapter(ReleasedKeyCertificateFailure).
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(")
        append("ReleasedKeyCertificateFailure")
        append(')')
    }
}

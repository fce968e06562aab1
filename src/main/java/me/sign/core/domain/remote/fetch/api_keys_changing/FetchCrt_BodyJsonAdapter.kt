/*
 * Converts FetchCrt.Body to and from a JSON object whose keys are the short names rid, qr and sqr,
 * not the Kotlin property names. Reading matches each key against a prebuilt option table and
 * collects values into nullable locals. The Body is built only after the object closes, so key
 * order in the input does not matter. Writing emits all three keys in a fixed order, and both
 * directions reject nulls.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class FetchCrt_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchCrt.Body>() {
    /**
     * The positions here are the indexes selectName returns: rid is 0, qr is 1 and sqr is 2.
     * Reordering this list must be matched in the when branches below.
     */
    private val options: Options = Options.of("rid", "qr", "sqr")

    /**
     * Integer.TYPE requests the primitive int adapter, which reads a number with nextInt rather
     * than accepting null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "requestId")

    /**
     * This one string adapter reads and writes both qr and sqr.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun toString(): String =
        buildString(35) { append("GeneratedJsonAdapter(FetchCrt.Body)") }

    override fun fromJson(reader: JsonReader): FetchCrt.Body? {
        reader.beginObject()
        var requestIdValue: Int? = null
        var userQrValue: String? = null
        var signedQrB64Value: String? = null
        while (reader.hasNext()) {
            when (
                reader.selectName(options)
            ) {
                -1 -> {
                    // An unknown key is consumed, name and value, so the loop can go on; an extra
                    // "x":{...} is dropped instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }

                // If rid appears twice, the later value overwrites the earlier one.
                0 ->
                    requestIdValue =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "rid", reader)

                1 ->
                    userQrValue =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                2 ->
                    signedQrB64Value =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null and throws here. For example,
        // {"rid":1,"qr":"a"} fails for signedQrB64 under JSON name sqr.
        return FetchCrt.Body(
            requestId = requestIdValue ?: throw Util.missingProperty("requestId", "rid", reader),
            userQr = userQrValue ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64Value ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FetchCrt.Body?,
    ) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written as rid, qr, sqr. fromJson accepts any order.
        writer.name("rid")
        intAdapter.toJson(writer, value.requestId)
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value.signedQrB64)
        writer.endObject()
    }
}

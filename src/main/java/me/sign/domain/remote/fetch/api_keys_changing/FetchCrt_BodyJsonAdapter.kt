/*
 * Serialises FetchCrt.Body as a JSON object with keys "rid", "qr" and "sqr", and parses it back.
 * Parsing collects each value into a nullable local and ignores unknown keys. An explicit null is
 * rejected at once, and a missing key is reported only after the whole object is read. Writing
 * emits all three keys in that fixed order.
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCrt_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchCrt.Body>() {
    /**
     * The option order gives selectName's indices: "rid" is 0, "qr" is 1 and "sqr" is 2, matching
     * the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rid", "qr", "sqr")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "requestId")

    /**
     * One String adapter serves both string fields; the "userQr" label only names the field in
     * Moshi's lookup error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchCrt.Body {
        var requestId: Int? = null
        var userQr: String? = null
        var signedQrB64: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"rid":5,"qr":null} the null throws unexpectedNull at once, before any check for
            // the missing "sqr".
            when (reader.selectName(options)) {
                0 -> requestId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requestId", "rid", reader)
                1 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                2 -> signedQrB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Built only after endObject, so a missing key is reported once the reader has passed the
        // whole object.
        return FetchCrt.Body(
            requestId = requestId ?: throw Util.missingProperty("requestId", "rid", reader),
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchCrt.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rid"); intAdapter.toJson(writer, value.requestId)
        writer.name("qr");  stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr"); stringAdapter.toJson(writer, value.signedQrB64)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchCrt.Body)"
}

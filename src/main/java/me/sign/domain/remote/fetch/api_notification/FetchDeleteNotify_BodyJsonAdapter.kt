/*
 * Converts FetchDeleteNotify.Body to and from JSON. Here only qr is required, while nid may be
 * absent or null and then gives a null idNotify. toJson writes qr first and then nid.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDeleteNotify_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDeleteNotify.Body>() {
    private val options: Options = Options.of("qr", "nid")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")
    /**
     * The boxed Long type is used so the adapter can yield null. That null is what lets nid be
     * optional.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "idNotify")

    override fun fromJson(reader: JsonReader): FetchDeleteNotify.Body {
        var userQr: String? = null
        var idNotify: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // There is no null check here. A JSON null, or a missing nid, leaves idNotify
                // null, and a later duplicate nid overwrites an earlier value even with null.
                1 -> idNotify = longAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Only userQr is enforced. idNotify passes through as it was read.
        return FetchDeleteNotify.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            idNotify = idNotify
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchDeleteNotify.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr"); stringAdapter.toJson(writer, value.userQr)
        // When idNotify is null, whether the nid key appears in the output depends on the writer's
        // serializeNulls setting.
        writer.name("nid"); longAdapter.toJson(writer, value.idNotify)
        writer.endObject()
    }

    /**
     * The capacity is 44: a 21-character prefix, 22 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("FetchDeleteNotify.Body").append(')') }
}

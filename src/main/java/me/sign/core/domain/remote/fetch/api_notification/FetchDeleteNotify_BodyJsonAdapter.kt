/*
 * Serializes FetchDeleteNotify.Body, whose qr key is required and whose nid key is optional.
 * fromJson throws only for a missing or null qr. nid stays null both when it is absent and when it
 * is explicitly null, so the two cases can't be told apart afterwards.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [FetchDeleteNotify.Body].
 */
class FetchDeleteNotify_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDeleteNotify.Body>() {
    val options: JsonReader.Options = JsonReader.Options.of("qr", "nid")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * The boxed Long class is used so that a JSON null reads as null instead of failing, matching
     * the nullable property.
     */
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "idNotify")


    override fun fromJson(reader: JsonReader): FetchDeleteNotify.Body {
        reader.beginObject()

        var userQr: String? = null
        var idNotify: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                // Unlike qr there is no null check here, because a null nid is a valid value.
                1 -> idNotify = longAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }


        reader.endObject()
        return FetchDeleteNotify.Body(
                userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                idNotify
        )
    }


    override fun toJson(writer: JsonWriter, value: FetchDeleteNotify.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("nid")
        // A null id is passed to the writer as null; whether the nid key then appears depends on
        // the writer's serializeNulls setting.
        longAdapter.toJson(writer, value.idNotify)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(FetchDeleteNotify.Body)"
}

/*
 * Turns a JSON object with keys id, type, text, rid and cid into a NotificationDataResponse and
 * back. Moshi finds this class by its name, the data class name plus JsonAdapter, because the data
 * class asks for an adapter through @JsonClass. fromJson collects each key into a local and checks
 * the three required ones only after endObject, so key order in the JSON does not matter.
 */
package me.sign.domain.remote.fetch.api_notification.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationDataResponse>() {
    /**
     * selectName returns the position of a key in this list, so the indices in the when of
     * fromJson must follow this order: "text" is 2 and "cid" is 4.
     */
    val options: JsonReader.Options =
            JsonReader.Options.of("id", "type", "text", "rid", "cid")
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textHtml")
    /**
     * The boxed Integer type lets rid and cid read a JSON null as null, unlike intAdapter.
     */
    val nullableIntAdapter: JsonAdapter<Int?> =  moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "requestId")

    override fun fromJson(reader: JsonReader): NotificationDataResponse {
        reader.beginObject()
        var id: Int? = null
        var type: Int? = null
        var textHtml: String? = null
        var requestId: Int? = null
        var companyId: Int? = null
        // A repeated key overwrites the earlier value, so {"id":1,"id":2} yields id 2.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                )
                1 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                )
                2 -> textHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textHtml",
                        "text",
                        reader
                )
                3 -> requestId = nullableIntAdapter.fromJson(reader)
                4 -> companyId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // A key absent from the object fails here, naming both the property and the JSON key,
        // while a JSON null for a required key has already failed inside the loop.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (textHtml == null) {
            throw Util.missingProperty("textHtml", "text", reader)
        }
        return NotificationDataResponse(id, type, textHtml, requestId, companyId)
    }

    override fun toJson(writer: JsonWriter, value: NotificationDataResponse?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("type")
        intAdapter.toJson(writer, value.type)

        writer.name("text")
        stringAdapter.toJson(writer, value.textHtml)

        writer.name("rid")
        // Whether a null rid shows up as "rid":null or is left out depends on the writer's
        // serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.requestId)

        writer.name("cid")
        nullableIntAdapter.toJson(writer, value.companyId)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationDataResponse)"
}

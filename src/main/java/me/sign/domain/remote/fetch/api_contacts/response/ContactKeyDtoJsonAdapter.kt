/*
 * Reads and writes ContactKeyDto as a JSON object with Moshi. Incoming fields land in nullable
 * locals in any order, and the instance is built after the object closes, with id, type and title
 * required and position optional. The string fields go through plain String adapters, while the
 * role type comes from a separately resolved, qualified adapter. Unknown names are skipped, and a
 * null value cannot be written.
 */
package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.domain.remote.fetch.api_status.response.UserRoleTypeDto
import qualifier.UserRoleTypeQualifier

class ContactKeyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactKeyDto>() {
    /**
     * The order of these names fixes the indexes 0 to 3 that the when below switches on.
     */
    private val options = JsonReader.Options.of("id", "type", "title", "position")

    private val idAdapter = moshi.adapter(String::class.java, emptySet(), "id")
    // The role type is read through a qualified adapter
    private val typeAdapter = moshi.adapter(UserRoleTypeDto::class.java, setOf(UserRoleTypeQualifier()), "type")

    private val positionAdapter = moshi.adapter(String::class.java, emptySet(), "position")

    override fun fromJson(reader: JsonReader): ContactKeyDto {
        var id: String? = null
        var type: UserRoleTypeDto? = null
        var title: String? = null
        var position: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // title is read with the same String adapter as id; only the field name and the
                // error labels differ.
                2 -> title = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // There is no elvis here, so a JSON null and an absent position both leave null in
                // the result.
                3 -> position = positionAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContactKeyDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            position = position
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactKeyDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        idAdapter.toJson(writer, value.title)
        writer.name("position")
        positionAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    /**
     * 35 matches the length of GeneratedJsonAdapter(ContactKeyDto).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ContactKeyDto").append(')') }
}

/*
 * Converts a ContactKeyDto to and from a JSON object keyed id, type, title and position. id and
 * title share one string adapter. type goes through an adapter requested with the IntUserRole
 * qualifier. position has its own adapter whose result may be null. fromJson gathers fields in any
 * order and enforces id, type and title only after the object ends; position stays null when it is
 * absent or null. toJson writes all four keys every time.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_status.response.IntUserRole
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto

class ContactKeyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactKeyDto>() {
    /**
     * The indices 0 to 3 that selectName returns follow this key order, so the order must stay in
     * step with the when branches.
     */
    private val options: Options = Options.of("id", "type", "title", "position")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    // The role type is read through a qualified adapter
    private val userRoleTypeAdapter: JsonAdapter<UserRoleTypeDto> = moshi.adapter<UserRoleTypeDto>(
        UserRoleTypeDto::class.java,
        setOf(IntUserRole()), "type"
    )

    /**
     * This is kept apart from stringAdapter so that a null position can pass through instead of
     * being rejected.
     */
    private val positionAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "position")

    public override fun toString(): String {
        return "GeneratedJsonAdapter(ContactKeyDto)".toString()
    }

    public override fun fromJson(reader: JsonReader): ContactKeyDto {
        var id: String? = null
        var type: UserRoleTypeDto? = null
        var title: String? = null
        var position: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key returns -1 and is skipped together with its value. A key seen twice
            // keeps its last value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = this.userRoleTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                    }
                }
                2 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                    }
                }
                // There is no null check here, so an explicit null and an absent key both leave
                // position null.
                3 -> position = this.positionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, so the order of keys in the input does
        // not matter. An id that is explicitly null has already failed above as an unexpected
        // null.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        return ContactKeyDto(id, type, title, position)
    }

    public override fun toJson(writer: JsonWriter, value_: ContactKeyDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        this.userRoleTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("position")
        this.positionAdapter.toJson(writer, value_.position)
        writer.endObject()
    }
}

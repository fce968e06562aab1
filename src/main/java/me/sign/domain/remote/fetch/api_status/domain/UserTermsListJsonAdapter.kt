/*
 * Reads and writes UserTermsList as a JSON object with one required "userRoles" array, handing
 * each element to the UserTermDto adapter that Moshi supplies. fromJson scans the keys and skips
 * unknown ones, then fails if the list is absent or null. toJson refuses a null value.
 */
package me.sign.domain.remote.fetch.api_status.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import me.sign.domain.remote.fetch.api_status.response.UserTermDto

@Suppress("unused")
class UserTermsListJsonAdapter(moshi: Moshi) : JsonAdapter<UserTermsList>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("userRoles")

    /**
     * Built once per adapter. The parameterized List<UserTermDto> type lets Moshi choose both the
     * list adapter and its element adapter.
     */
    private val userRolesAdapter: JsonAdapter<List<UserTermDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserTermDto::class.java),
            emptySet(), "userRoles")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): UserTermsList {
        var userRoles: List<UserTermDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here rather than stored, so the later
                // missing-property check fires only when the key never appeared.
                0 -> userRoles = userRolesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userRoles", "userRoles", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTermsList(
            userRoles = userRoles ?: throw Util.missingProperty("userRoles", "userRoles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserTermsList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userRoles")
        userRolesAdapter.toJson(writer, value.userRoles)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UserTermsList").append(')')
    }
}

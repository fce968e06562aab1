/*
 * Converts UserTermsList to and from a JSON object whose only recognised key is userRoles. Reading
 * walks the object's names, fills a local from the list adapter and skips every other key. The
 * instance is built only after endObject, so a missing or null userRoles fails the read rather
 * than giving an empty list.
 */
package me.sign.core.domain.remote.fetch.api_status.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.documents.picker.CommonHelpers
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto

class UserTermsListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserTermsList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userRoles")

  /**
   * Element parsing is handed to whatever adapter this Moshi instance supplies for lists of
   * UserTermDto.
   */
  private val userRolesAdapter: JsonAdapter<List<UserTermDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserTermDto::class.java), emptySet(), "userRoles")

  override fun toString(): String = CommonHelpers.concatWithLocale("GeneratedJsonAdapter(UserTermsList)", 35, "toString(...)")

  override fun fromJson(reader: JsonReader): UserTermsList {
    var userRoles: List<UserTermDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is userRoles; if the key repeats, the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          userRoles = userRolesAdapter.fromJson(reader)
          if (userRoles == null) {
            throw Util.unexpectedNull("userRoles", "userRoles", reader)
          }
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = UserTermsList(
      userRoles = userRoles ?: throw Util.missingProperty("userRoles", "userRoles", reader)
    )
    return result
  }

  /**
   * Always writes the userRoles key, even when the list is empty.
   */
  override fun toJson(writer: JsonWriter, value_: UserTermsList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userRoles")
    userRolesAdapter.toJson(writer, value_.userRoles)
    writer.endObject()
  }
}

/*
 * Converts KeyRequestPairDto to and from a JSON object with the keys kid, rid and captain. Reading
 * fills three nullable locals in any key order, skips unknown keys and builds the instance after
 * endObject. If keys are absent, it reports the first one in the order releasedKeyId,
 * keyRequestId, captain. Writing emits the same three keys in that order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.documents.picker.CommonHelpers

class KeyRequestPairDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyRequestPairDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("kid", "rid", "captain")

  /**
   * One Int adapter serves both kid and rid; its name only reflects the property it was first
   * requested for.
   */
  private val releasedKeyIdAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "releasedKeyId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "captain")

  override fun toString(): String = CommonHelpers.concatWithLocale("GeneratedJsonAdapter(KeyRequestPairDto)", 39, "toString(...)")

  override fun fromJson(reader: JsonReader): KeyRequestPairDto {
    var releasedKeyId: Int? = null
    var keyRequestId: Int? = null
    var captain: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          releasedKeyId = releasedKeyIdAdapter.fromJson(reader)
          if (releasedKeyId == null) {
            throw Util.unexpectedNull("releasedKeyId", "kid", reader)
          }
        }

        // rid is read as keyRequestId; an explicit JSON null throws unexpectedNull naming both the
        // property and the key.
        1 -> {
          keyRequestId = releasedKeyIdAdapter.fromJson(reader)
          if (keyRequestId == null) {
            throw Util.unexpectedNull("keyRequestId", "rid", reader)
          }
        }

        2 -> {
          captain = booleanAdapter.fromJson(reader)
          if (captain == null) {
            throw Util.unexpectedNull("captain", "captain", reader)
          }
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown structured values do not
          // disturb the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments keep the mapping correct even though the constructor lists captain first.
    val result = KeyRequestPairDto(
      releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
      keyRequestId = keyRequestId ?: throw Util.missingProperty("keyRequestId", "rid", reader),
      captain = captain ?: throw Util.missingProperty("captain", "captain", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: KeyRequestPairDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kid")
    releasedKeyIdAdapter.toJson(writer, value_.releasedKeyId)
    writer.name("rid")
    releasedKeyIdAdapter.toJson(writer, value_.keyRequestId)
    writer.name("captain")
    booleanAdapter.toJson(writer, value_.captain)
    writer.endObject()
  }
}

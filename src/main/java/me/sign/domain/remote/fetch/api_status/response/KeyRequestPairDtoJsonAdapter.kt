/*
 * Reads and writes KeyRequestPairDto as a JSON object with three required keys: kid, rid and
 * captain. fromJson loops over the names, skips unknown ones and holds each value in a nullable
 * local. After endObject it builds the DTO and throws if any key is absent. An explicit JSON null
 * for any of the three keys throws immediately. toJson writes the same three keys in order.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class KeyRequestPairDtoJsonAdapter(moshi: Moshi) : JsonAdapter<KeyRequestPairDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("kid", "rid", "captain")

    /**
     * Despite its name, this adapter is used for both kid and rid, since both are Int.
     */
    private val releasedKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "releasedKeyId")

    private val captainAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "captain")

    override fun fromJson(reader: JsonReader): KeyRequestPairDto {
        var releasedKeyId: Int? = null
        var keyRequestId: Int? = null
        var captain: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> releasedKeyId = releasedKeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releasedKeyId", "kid", reader)
                // A duplicate key simply overwrites the earlier value, here and in the other
                // branches.
                1 -> keyRequestId = releasedKeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyRequestId", "rid", reader)
                2 -> captain = captainAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captain", "captain", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"kid":5,"captain":true} reaches this point with keyRequestId null and
        // throws a missing-property error naming rid.
        return KeyRequestPairDto(
            releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
            keyRequestId = keyRequestId ?: throw Util.missingProperty("keyRequestId", "rid", reader),
            captain = captain ?: throw Util.missingProperty("captain", "captain", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KeyRequestPairDto?) {
        val next = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("kid")
        releasedKeyIdAdapter.toJson(writer, next.releasedKeyId)
        writer.name("rid")
        releasedKeyIdAdapter.toJson(writer, next.keyRequestId)
        writer.name("captain")
        captainAdapter.toJson(writer, next.captain)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("KeyRequestPairDto").append(')')
    }
}

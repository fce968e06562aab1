/*
 * Maps a JSON object with key_algorithm, key_name and key_owner_name to ReleasedKeySubjectInfo and
 * back. fromJson collects the three strings, ignores unknown keys, and then requires all three;
 * toJson writes the same three keys.
 */
package me.sign.core.storage.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeySubjectInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ReleasedKeySubjectInfo>() {

    /**
     * The index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key_algorithm",
        "key_name",
        "key_owner_name"
    )

    /**
     * A single String adapter is reused for all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "keyCryptoAlgorithm"
    )

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ReleasedKeySubjectInfo").append(')')
    }

    /**
     * A JSON null for any field throws unexpectedNull at once, but an absent key throws
     * missingProperty only after endObject; for example, an object with only key_algorithm and
     * key_name fails on ownerName.
     */
    override fun fromJson(reader: JsonReader): ReleasedKeySubjectInfo {
        var keyCryptoAlgorithm: String? = null
        var name: String? = null
        var ownerName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyCryptoAlgorithm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyCryptoAlgorithm", "key_algorithm", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "key_name", reader)
                2 -> ownerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerName", "key_owner_name", reader)
                else -> {
                    // Unknown keys are skipped, name first and then value, so extra fields in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ReleasedKeySubjectInfo(
            keyCryptoAlgorithm = keyCryptoAlgorithm ?: throw Util.missingProperty("keyCryptoAlgorithm", "key_algorithm", reader),
            name = name ?: throw Util.missingProperty("name", "key_name", reader),
            ownerName = ownerName ?: throw Util.missingProperty("ownerName", "key_owner_name", reader)
        )
    }

    /**
     * A null value throws NullPointerException, so callers that need to write nulls must wrap this
     * adapter with nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value: ReleasedKeySubjectInfo?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("key_algorithm")
        stringAdapter.toJson(writer, value.keyCryptoAlgorithm)
        writer.name("key_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("key_owner_name")
        stringAdapter.toJson(writer, value.ownerName)
        writer.endObject()
    }
}

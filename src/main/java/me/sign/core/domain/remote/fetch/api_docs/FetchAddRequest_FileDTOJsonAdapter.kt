/*
 * Converts FetchAddRequest.FileDTO to and from a JSON object whose keys are "fid", "hash", "name"
 * and "desc". fromJson walks the object once: it stores each known key's value in a local and
 * skips unknown keys. It then builds the DTO with the primary constructor when "desc" was seen.
 * When "desc" was absent, it uses the default-argument constructor, found by reflection and cached
 * in constructorRef. toJson writes the four keys back in a fixed order using the same element
 * adapters.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FetchAddRequest_FileDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchAddRequest.FileDTO>() {
    /**
     * The key order here sets the indexes selectName returns: 0 fid, 1 hash, 2 name, 3 desc. The
     * JSON key "hash" feeds the fileHash property.
     */
    private val options: Options = Options.of("fid", "hash", "name", "desc")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "fid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fileHash")

    /**
     * desc is the only value that may be JSON null, so it gets its own nullable adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "desc")

    @Volatile
    private var constructorRef: Constructor<FetchAddRequest.FileDTO>? = null

    override fun fromJson(reader: JsonReader): FetchAddRequest.FileDTO {
        var fid: Int? = null
        var fileHash: String? = null
        var name: String? = null
        var desc: String? = null
        // Each set bit marks a parameter left to its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required value fails at once with unexpectedNull, and a
                // repeated key overwrites the earlier value.
                0 -> fid = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fid", "fid", reader)
                1 -> fileHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileHash", "hash", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, because desc is parameter index 3, turning -1 into 0xfffffff7.
                    // An explicit "desc" key, even with a null value, therefore counts as
                    // supplied.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"fid":1,"hash":"h","name":"n"} leaves mask0 at -1 and takes the else branch.
        // Adding "desc" makes mask0 0xfffffff7, so this branch is taken.
        if (mask0 == 0xfffffff7.toInt()) {
            return FetchAddRequest.FileDTO(
                fid = fid ?: throw Util.missingProperty("fid", "fid", reader),
                fileHash = fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                desc = desc
            )
        } else {
            // Some values are missing, so the synthetic constructor fills in their defaults
            val localConstructor: Constructor<FetchAddRequest.FileDTO> = this.constructorRef
                ?: FetchAddRequest.FileDTO::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the lookup signature: the four values, then the mask, then null
            // for the marker. Bit 3 set in the mask means desc takes its declared default, and a
            // missing required key still throws missingProperty before the call.
            return localConstructor.newInstance(
                fid ?: throw Util.missingProperty("fid", "fid", reader),
                fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                desc,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FetchAddRequest.FileDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fid")
        intAdapter.toJson(writer, value_.fid)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.fileHash)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        // With a null desc, whether "desc": null appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length of the text built below.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FetchAddRequest.FileDTO").append(')')
    }
}

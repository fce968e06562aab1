/*
 * Moshi adapter for FileNoreqResponse. fromJson matches each key against options, decodes fid with
 * the int adapter and both hash and name with one shared string adapter, and skips unknown keys.
 * The object is built only after the closing brace. toJson writes fid, hash and name in that
 * order.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FileNoreqResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FileNoreqResponse>() {
    /**
     * selectName returns an index into this list, and the branches in fromJson depend on that
     * order: 0 is fid, 1 is hash, 2 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fid", "hash", "name")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "fid")

    /**
     * The adapter is created under the hash name but also decodes and writes name.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hash")

    public override fun fromJson(reader: JsonReader): FileNoreqResponse {
        var fid: Int? = null
        var hash: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fid = intAdapter.fromJson(reader)
                    // A key that is present with a JSON null fails here with unexpectedNull; keys
                    // that never appear are caught afterwards by missingProperty.
                    if (fid == null) {
                        throw Util.unexpectedNull("fid", "fid", reader)
                    }
                }

                1 -> {
                    hash = stringAdapter.fromJson(reader)
                    if (hash == null) {
                        throw Util.unexpectedNull("hash", "hash", reader)
                    }
                }

                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
            }
        }
        reader.endObject()
        // All three fields are required, and the first absent one, checked in the order fid, hash,
        // name, raises missingProperty; for example {"fid":1} fails on hash.
        return FileNoreqResponse(
            fid = fid ?: throw Util.missingProperty("fid", "fid", reader),
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: FileNoreqResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject(); writer.name("fid")
        intAdapter.toJson(writer, value.fid)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(FileNoreqResponse)"
    }
}

/*
 * Converts FetchFiles.AddFragment2Body to and from JSON with Moshi, mapping Kotlin property names
 * to the wire names in options. The constructor asks Moshi once for one adapter per value type,
 * and fromJson and toJson reuse them for every field of that type. Reading collects each field
 * into a nullable local and builds the body only after the whole object is consumed, so
 * required-field checks happen at the end. Writing emits all eleven names in a fixed order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FetchFiles_AddFragment2BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchFiles.AddFragment2Body>() {
    /**
     * Order matters: selectName returns the index in this list, and the branches 0 to 10 in
     * fromJson rely on it. Several wire names differ from the properties: fileHash is "filehash",
     * companyId is "company" and description is "desc".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "qr",
        "filename",
        "filehash",
        "fragment_id",
        "fragment_count",
        "guid",
        "company",
        "keys",
        "desc",
        "noreq",
        "fragment_content"
    )

    /**
     * Shared by the four non-null string fields: qr, filename, fileHash and fragmentContent.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "qr"
    )

    /**
     * Built for the primitive int type and shared by fragmentId, fragmentCount and companyId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "fragmentId"
    )

    /**
     * Used for guid and description, the only string fields where a JSON null is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "guid"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "keys"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "noreq"
    )

    /**
     * Capacity 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("FetchFiles.AddFragment2Body").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchFiles.AddFragment2Body {
        var qr: String? = null
        var filename: String? = null
        var fileHash: String? = null
        var fragmentId: Int? = null
        var fragmentCount: Int? = null
        var guid: String? = null
        var companyId: Int? = null
        var keys: List<String>? = null
        var description: String? = null
        // Starts at true, matching the constructor default, so a body without "noreq" still reads
        // as true. Likewise, guid and description stay null when they are absent.
        var noreq: Boolean = true
        var fragmentContent: String? = null
        reader.beginObject()
        // Each matching name assigns its local again, so when a key is duplicated the last value
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a non-null field throws right away through
                // unexpectedNull, naming both the property and the JSON key.
                0 -> qr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "qr", "qr",
                    reader
                )

                1 -> filename = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "filename",
                    "filename", reader
                )

                2 -> fileHash = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fileHash",
                    "filehash", reader
                )

                3 -> fragmentId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fragmentId", "fragment_id",
                    reader
                )

                4 -> fragmentCount = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fragmentCount", "fragment_count",
                    reader
                )

                // No null check here: guid may be a JSON null or missing altogether.
                5 -> guid = this.nullableStringAdapter.fromJson(reader)
                6 -> companyId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "companyId",
                    "company", reader
                )

                7 -> keys = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "keys",
                    "keys", reader
                )

                8 -> description = this.nullableStringAdapter.fromJson(reader)
                9 -> noreq = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "noreq", "noreq",
                    reader
                )

                10 -> fragmentContent = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "fragmentContent", "fragment_content", reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Any required field still null here was absent from the JSON, and missingProperty throws.
        // For example, an object with every key except "keys" fails at this point.
        return FetchFiles.AddFragment2Body(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
            fileHash = fileHash ?: throw Util.missingProperty("fileHash", "filehash", reader),
            fragmentId = fragmentId ?: throw Util.missingProperty("fragmentId",
                "fragment_id", reader),
            fragmentCount = fragmentCount ?: throw Util.missingProperty("fragmentCount",
                "fragment_count", reader),
            guid = guid,
            companyId = companyId ?: throw Util.missingProperty(
                "companyId", "company", reader
            ),
            keys = keys ?: throw Util.missingProperty("keys", "keys", reader),
            description = description,
            noreq = noreq,
            fragmentContent = fragmentContent ?: throw Util.missingProperty("fragmentContent",
                "fragment_content", reader)
        )
    }

    /**
     * Throws on a null body instead of writing JSON null; callers get null handling by wrapping
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: FetchFiles.AddFragment2Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value.qr)
        writer.name("filename")
        this.stringAdapter.toJson(writer, value.filename)
        writer.name("filehash")
        this.stringAdapter.toJson(writer, value.fileHash)
        writer.name("fragment_id")
        this.intAdapter.toJson(writer, value.fragmentId)
        writer.name("fragment_count")
        this.intAdapter.toJson(writer, value.fragmentCount)
        // The guid and desc names are written even when their values are null, and whether they
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("guid")
        this.nullableStringAdapter.toJson(writer, value.guid)
        writer.name("company")
        this.intAdapter.toJson(writer, value.companyId)
        writer.name("keys")
        this.listOfStringAdapter.toJson(writer, value.keys)
        writer.name("desc")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("noreq")
        this.booleanAdapter.toJson(writer, value.noreq)
        writer.name("fragment_content")
        this.stringAdapter.toJson(writer, value.fragmentContent)
        writer.endObject()
    }
}

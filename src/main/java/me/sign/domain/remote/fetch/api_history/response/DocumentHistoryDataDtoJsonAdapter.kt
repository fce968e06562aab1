/*
 * Parses and writes DocumentHistoryDataDto, which has seven required fields and one optional
 * field, from. fromJson reads the keys into nullable locals and uses the bit mask mask0 to record
 * whether from appeared. If it did, the normal constructor is called directly. If not, Kotlin's
 * default-arguments constructor is found by reflection and called with the mask, so that from gets
 * its declared default. That constructor is looked up once and kept in constructorRef. toJson
 * writes all eight keys in declaration order.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocumentHistoryDataDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DocumentHistoryDataDto>() {
    /**
     * Position in this list is the index selectName returns, so 0 is name and 7 is from; the when
     * branches rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "hash",
            "date",
            "fid",
            "icon",
            "factive",
            "pdf",
            "from"
        )

    /**
     * This one String adapter is reused for name, hash, date and icon.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id"
    )

    /**
     * Unlike stringAdapter, this adapter accepts JSON null, so "from": null is read as null
     * instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "from"
    )

    @Volatile
    private var constructorRef: Constructor<DocumentHistoryDataDto>? = null

    override fun fromJson(reader: JsonReader): DocumentHistoryDataDto {
        reader.beginObject()
        var name: String? = null
        var hash: String? = null
        var date: String? = null
        var id: Int? = null
        var iconType: String? = null
        var isTrack: Int? = null
        var pdf: Int? = null
        var from: String? = null
        // Starts with every bit set. Bit 7 stands for from, the eighth constructor parameter and
        // the only one with a default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

                1 -> hash =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)

                2 -> date =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)

                3 -> id =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "fid", reader)

                4 -> iconType =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconType", "icon", reader)

                // factive is read as a plain Int rather than a Boolean, so any integer is kept as
                // it is.
                5 -> isTrack =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTrack", "factive", reader)

                6 -> pdf =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pdf", "pdf", reader)

                7 -> {
                    from = nullableStringAdapter.fromJson(reader)
                    // Clear bit 7: "from" was given, so its default must not be applied
                    mask0 = mask0 and 0x80.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -129 equals -1 and 0x80.inv(), which is -1 with only bit 7 cleared. A match means from
        // was in the JSON, even as null, so the normal constructor can take from directly.
        if (mask0 == -129) {
            return DocumentHistoryDataDto(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                id = id ?: throw Util.missingProperty("id", "fid", reader),
                iconType = iconType ?: throw Util.missingProperty("iconType", "icon", reader),
                isTrack = isTrack ?: throw Util.missingProperty("isTrack", "factive", reader),
                pdf = pdf ?: throw Util.missingProperty("pdf", "pdf", reader),
                from = from
            )
        }

        // Reached only when from was absent. The reflective lookup runs for the first such object,
        // and later ones reuse constructorRef.
        var constructor = constructorRef
        if (constructor == null) {
            // The parameter types are the eight fields in declaration order, followed by the Int
            // mask and the marker type that the default-arguments constructor takes.
            constructor = DocumentHistoryDataDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        }

        // With bit 7 still set, the constructor ignores the from passed here and uses its default.
        // Missing required fields still throw, and the trailing null fills the marker slot.
        return constructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            hash ?: throw Util.missingProperty("hash", "hash", reader),
            date ?: throw Util.missingProperty("date", "date", reader),
            id ?: throw Util.missingProperty("id", "fid", reader),
            iconType ?: throw Util.missingProperty("iconType", "icon", reader),
            isTrack ?: throw Util.missingProperty("isTrack", "factive", reader),
            pdf ?: throw Util.missingProperty("pdf", "pdf", reader),
            from,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DocumentHistoryDataDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("fid")
        intAdapter.toJson(writer, value.id)
        writer.name("icon")
        stringAdapter.toJson(writer, value.iconType)
        writer.name("factive")
        intAdapter.toJson(writer, value.isTrack)
        writer.name("pdf")
        intAdapter.toJson(writer, value.pdf)
        writer.name("from")
        // A null from is passed to the writer as a null value; whether it appears in the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.from)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(DocumentHistoryDataDto)"
}

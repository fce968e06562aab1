/*
 * Parses FieldErrorDetailDto, requiring loc, msg and type and treating ctx as optional. A bitmask
 * records whether ctx was present. If it was, the normal constructor gets all four values; if not,
 * a reflective call to the Kotlin default-arguments constructor lets the data class supply its own
 * default for ctx. That constructor is looked up once and cached across calls.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FieldErrorDetailDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FieldErrorDetailDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(*arrayOf<String?>(
            "loc",
                "msg",
                "type",
                "ctx",
            )
        )

    /**
     * MutableList::class.java is java.util.List at runtime, so this asks Moshi for a List<String>
     * adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ), emptySet(), "errorLocation"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    private val fieldErrorTypeDtoAdapter: JsonAdapter<FieldErrorTypeDto> =
        moshi.adapter(
            FieldErrorTypeDto::class.java, emptySet(),
            "type"
        )

    private val nullableCtxAdapter: JsonAdapter<Ctx?> = moshi.adapter(
        Ctx::class.java, emptySet(),
        "ctx"
    )

    /**
     * Volatile so that a constructor stored by one thread is seen by others. Two threads may each
     * look it up, and either result is the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<FieldErrorDetailDto>? = null

    override fun fromJson(reader: JsonReader): FieldErrorDetailDto? {
        // Bit 3 is cleared once "ctx" has been read; otherwise the constructor default is used.
        var mask0 = -1
        reader.beginObject()
        var errorLocation: List<String>? = null
        var msg: String? = null
        var type: FieldErrorTypeDto? = null
        var ctx: Ctx? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    errorLocation = listOfStringAdapter.fromJson(reader)
                    if (errorLocation == null) {
                        throw Util.unexpectedNull(
                            "errorLocation",
                            "loc", reader
                        )
                    }
                }

                1 -> {
                    msg = stringAdapter.fromJson(reader)
                    if (msg == null) {
                        throw Util.unexpectedNull(
                            "msg",
                            "msg", reader
                        )
                    }
                }

                2 -> {
                    type = fieldErrorTypeDtoAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type", reader
                        )
                    }
                }

                3 -> {
                    ctx = (nullableCtxAdapter.fromJson(reader))
                    // Clears bit 3 whether the value was an object or JSON null: -1 and the
                    // inverse of 8 gives -9. A "ctx": null therefore passes null directly instead
                    // of using the default.
                    mask0 = (mask0 and 8.inv())
                }
            }
        }
        reader.endObject()
        // -9 means ctx was seen, so every argument is known and the plain constructor is used. The
        // only other value the mask can hold here is -1, meaning ctx was absent.
        if (mask0 == -9) {
            if (errorLocation == null) {
                throw Util.missingProperty(
                    "errorLocation",
                    "loc", reader
                )
            }
            if (msg == null) {
                throw Util.missingProperty("msg", "msg", reader)
            }
            if (type == null) {
                throw Util.missingProperty(
                    "type", "type", reader
                )
            }
            return FieldErrorDetailDto(errorLocation = errorLocation, msg = msg, type = type, ctx = ctx)
        } else {
            val localConstructor = this.cachedConstructor
            val constructor: Constructor<FieldErrorDetailDto>
            if (localConstructor == null) {
                // The synthetic constructor takes the four properties, an Int mask whose set bits
                // mark parameters to default, and a marker type that keeps its signature distinct.
                val constructor2 = FieldErrorDetailDto::class.java.getDeclaredConstructor(
                    MutableList::class.java, String::class.java,
                    FieldErrorTypeDto::class.java, Ctx::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.cachedConstructor = constructor2
                constructor = constructor2
            } else {
                constructor = localConstructor
            }
            // Required fields are checked in the order loc, msg, type, so the first absent one is
            // the one reported.
            if (errorLocation == null) {
                throw Util.missingProperty(
                    "errorLocation",
                    "loc", reader
                )
            } else if (msg == null) {
                throw Util.missingProperty("msg", "msg", reader)
            } else if (type == null) {
                throw Util.missingProperty(
                    "type", "type", reader
                )
            } else {
                // Passing mask -1 keeps bit 3 set, so Kotlin replaces the ctx argument, null here,
                // with its declared default. Bits 0 to 2 are also set, but those parameters have
                // no defaults to apply. The trailing null fills the marker slot.
                val newInstance = constructor.newInstance(
                    errorLocation, msg, type,
                    ctx, Integer.valueOf(mask0), null
                )
                return newInstance
            }
        }
    }


    /**
     * Writes all four keys in declaration order. Ctx goes through the nullable adapter, so a null
     * ctx is either written as null or dropped with its name, depending on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FieldErrorDetailDto?) {
        if (value_ == null) {
            throw NullPointerException(
                ("value_ was null! Wrap in .nullSafe() to write nullable values.")
            )
        }
        writer.beginObject()
        writer.name("loc")
        this.listOfStringAdapter.toJson(writer, value_.errorLocation)
        writer.name("msg")
        this.stringAdapter.toJson(writer, value_.msg)
        writer.name("type")
        this.fieldErrorTypeDtoAdapter.toJson(writer, value_.type)
        writer.name("ctx")
        this.nullableCtxAdapter.toJson(writer, value_.ctx)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of the text built here: 21 for the prefix, 19 for the class name
        // and 1 for the parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(FieldErrorDetailDto)")
        }
    }
}

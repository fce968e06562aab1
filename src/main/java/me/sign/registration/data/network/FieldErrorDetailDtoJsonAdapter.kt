/*
 * Decodes and encodes one field error object with the keys "loc", "msg", "type" and "ctx". Reading
 * fills a local for each key, requires non-null loc, msg and type, and tracks in a bitmask whether
 * "ctx" was seen. When "ctx" was seen, the plain constructor is called. Otherwise the Kotlin
 * default-arguments constructor is found by reflection, cached and called with the mask, so that
 * ctx takes its declared default.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FieldErrorDetailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FieldErrorDetailDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("loc", "msg", "type", "ctx")

    private val errorLocationAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "errorLocation",
    )
    private val msgAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")
    /**
     * Decodes "type" into the enum; how strings map to constants depends on the adapter Moshi
     * holds for FieldErrorTypeDto.
     */
    private val typeAdapter: JsonAdapter<FieldErrorTypeDto> = moshi.adapter(FieldErrorTypeDto::class.java, emptySet(), "type")
    private val ctxAdapter: JsonAdapter<Ctx?> = moshi.adapter(Ctx::class.java, emptySet(), "ctx")

    /**
     * Holds the default-arguments constructor after its first lookup; it is volatile so that a
     * value stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<FieldErrorDetailDto>? = null

    override fun fromJson(reader: JsonReader): FieldErrorDetailDto {
        var errorLocation: List<String>? = null
        var msg: String? = null
        var type: FieldErrorTypeDto? = null
        var ctx: Ctx? = null

        reader.beginObject()
        // Starts with all bits set. Bit 3 (0x8) stands for ctx, the fourth constructor parameter
        // and the only one with a default, and a set bit tells the default-arguments constructor
        // to use that default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errorLocation = errorLocationAdapter.fromJson(reader)
                    if (errorLocation == null) {
                        throw Util.unexpectedNull("errorLocation", "loc", reader)
                    }
                }
                1 -> {
                    msg = msgAdapter.fromJson(reader)
                    if (msg == null) {
                        throw Util.unexpectedNull("msg", "msg", reader)
                    }
                }
                2 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    ctx = ctxAdapter.fromJson(reader)
                    // Clears bit 3 even when "ctx" is JSON null, so an explicit null is passed as
                    // given rather than replaced by the default: -1 and the inverse of 0x8 give
                    // -9.
                    mask = mask and 0x00000008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -9 means every defaulted parameter was supplied, so no reflection is needed.
        // For {"loc":["body","inn"],"msg":"m","type":"t"} the mask stays -1 and the else branch
        // runs.
        if (mask == -9) {
            return FieldErrorDetailDto(
                errorLocation = errorLocation ?: throw Util.missingProperty("errorLocation", "loc", reader),
                msg = msg ?: throw Util.missingProperty("msg", "msg", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                ctx = ctx,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = (constructorRef ?: FieldErrorDetailDto::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                FieldErrorTypeDto::class.java,
                Ctx::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }) as Constructor<FieldErrorDetailDto>

            // The trailing null fills the marker parameter; missing required keys still throw
            // missingProperty before the call.
            return constructor.newInstance(
                errorLocation ?: throw Util.missingProperty("errorLocation", "loc", reader),
                msg ?: throw Util.missingProperty("msg", "msg", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                ctx,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FieldErrorDetailDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loc")
        errorLocationAdapter.toJson(writer, value_.errorLocation)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("ctx")
        ctxAdapter.toJson(writer, value_.ctx)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("FieldErrorDetailDto").append(')')
        }
    }
}

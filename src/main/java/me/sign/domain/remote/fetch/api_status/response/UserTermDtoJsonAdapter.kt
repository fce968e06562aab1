/*
 * Reads and writes UserTermDto as a JSON object, handing each value to an adapter taken from the
 * given Moshi instance. fromJson walks the keys once and records in a bitmask which of the two
 * defaulted keys arrived. It then calls either the plain constructor or the Kotlin defaults
 * constructor, which it finds by reflection and caches.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserTermDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserTermDto>() {

    /**
     * selectName returns a key's position in this list, so this order fixes the branch numbers in
     * fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "can_sign",
        "can_request",
        "user_id",
        "type",
    )

    /**
     * Serves both id and user_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "canSign",
    )

    private val userRoleTypeDtoAdapter: JsonAdapter<UserRoleTypeDto> =
        moshi.adapter(
            UserRoleTypeDto::class.java,
            emptySet(),
            "termType"
        )

    @Volatile
    private var constructorRef: Constructor<UserTermDto>? = null

    /**
     * Capacity 33 is the exact result length: 21 for GeneratedJsonAdapter(, 11 for UserTermDto and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("UserTermDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UserTermDto {
        var id: Int? = null
        var name: String? = null
        var canSign: Boolean? = null
        var canRequest: Boolean? = null
        // The placeholder 0 is discarded in favour of the default -1 when user_id is absent,
        // because bit 4 of mask0 then stays set.
        var userId: Int = 0
        var termType: UserRoleTypeDto? = null
        // All bits start set; bits 4 (0x10) and 5 (0x20) match the fifth and sixth constructor
        // parameters, and a cleared bit means the JSON supplied that value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null field throws JsonDataException naming both property
                // and key; a repeated key overwrites the earlier value.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                2 -> canSign = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "canSign",
                    "can_sign",
                    reader
                )

                3 -> canRequest = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "canRequest",
                    "can_request",
                    reader
                )

                4 -> {
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId",
                        "user_id",
                        reader
                    )
                    mask0 = mask0 and 0x10.inv()

                }

                5 -> {
                    termType = userRoleTypeDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "termType",
                        "type",
                        reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be consumed so the next selectName starts
                    // at a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffcf is -1 with bits 4 and 5 cleared, so this path runs only when both user_id and
        // type were read; JSON with only user_id leaves 0xffffffef and falls through.
        if (mask0 == 0xffffffcf.toInt()) {
            // All parameters with defaults are assigned, invoke the constructor directly
            return UserTermDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                canSign = canSign ?: throw Util.missingProperty("canSign", "can_sign", reader),
                canRequest = canRequest ?: throw Util.missingProperty(
                    "canRequest",
                    "can_request",
                    reader
                ),
                userId = userId,
                termType = termType ?: throw NullPointerException(
                    "null cannot be cast to non-null type me.sign.domain.remote.fetch.api_status.response.UserRoleTypeDto"
                ),
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<UserTermDto> = this.constructorRef ?:
        UserTermDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            UserRoleTypeDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { this.constructorRef = it }
        // The arguments are the six properties, mask0 and null for the marker; set mask bits make
        // the constructor replace the passed 0 or null with -1 or UNKNOWN. A missing required key
        // still throws before the call.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            canSign ?: throw Util.missingProperty("canSign", "can_sign", reader),
            canRequest ?: throw Util.missingProperty("canRequest", "can_request", reader),
            userId,
            termType,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: UserTermDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, defaults included, so output read back by fromJson takes the
        // direct constructor path.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("can_sign")
        booleanAdapter.toJson(writer, value.canSign)
        writer.name("can_request")
        booleanAdapter.toJson(writer, value.canRequest)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("type")
        userRoleTypeDtoAdapter.toJson(writer, value.termType)
        writer.endObject()
    }
}

/*
 * Converts UserTermDto objects to and from JSON for Moshi, mapping the keys id, name, can_sign,
 * can_request, user_id and type onto constructor arguments. fromJson reads keys in any order and
 * hands each value to one of four shared adapters. It rejects explicit nulls and skips unknown
 * keys. id, name, can_sign and can_request are required, while user_id and type are tracked in a
 * bit mask. When both of those appear, the primary constructor is called directly; otherwise a
 * reflected constructor that takes the mask is looked up once, cached in constructorRef and used
 * so their defaults apply. toJson writes all six keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [UserTermDto].
 */
public class UserTermDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserTermDto>() {
    /**
     * The position of each key here is the index selectName returns, so this list must stay in
     * step with the when branches in fromJson. The mask bits 4 and 5 follow the user_id and type
     * positions, which are also their constructor parameter positions.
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
     * Shared by id and user_id; the name argument is a label and does not limit which fields use
     * this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "canSign",
    )

    private val termTypeAdapter: JsonAdapter<UserRoleTypeDto> = moshi.adapter(
        UserRoleTypeDto::class.java,
        emptySet(),
        "termType",
    )

    @Volatile
    private var constructorRef: Constructor<UserTermDto>? = null

    override fun fromJson(reader: JsonReader): UserTermDto {
        var id: Int? = null
        var name: String? = null
        var canSign: Boolean? = null
        var canRequest: Boolean? = null
        // 0 is a placeholder: if user_id never appears, bit 4 stays set and the constructor
        // replaces this value with the parameter's default.
        var userId: Int = 0
        var termType: UserRoleTypeDto? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for any other key, which
            // falls to the else branch. A repeated key is read again and the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                }
                2 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        throw unexpectedNull("canSign", "can_sign", reader)
                    }
                    canSign = value
                }
                3 -> {
                    val value = booleanAdapter.fromJson(reader)
                    if (value == null) {
                        throw unexpectedNull("canRequest", "can_request", reader)
                    }
                    canRequest = value
                }
                4 -> {
                    val value = intAdapter.fromJson(reader)
                    if (value == null) {
                        throw unexpectedNull("userId", "user_id", reader)
                    }
                    userId = value
                    // Clearing bit 4 marks user_id as supplied; for example, -1 with bit 4 cleared
                    // gives -17.
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    termType = termTypeAdapter.fromJson(reader)
                    if (termType == null) {
                        throw unexpectedNull("termType", "type", reader)
                    }
                    mask = mask and (1 shl 5).inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys present means -1 with bits 4 and 5 cleared, which is the inverse of 48, i.e.
        // -49. Bit 5 is cleared only after the null check on termType, so the cast below cannot
        // fail on this path.
        if (mask == ((1 shl 4) or (1 shl 5)).inv()) {
            return UserTermDto(
                id ?: throw missingProperty("id", "id", reader),
                name ?: throw missingProperty("name", "name", reader),
                canSign ?: throw missingProperty("canSign", "can_sign", reader),
                canRequest ?: throw missingProperty("canRequest", "can_request", reader),
                userId,
                termType as UserRoleTypeDto,
            )
        }
        // Some defaulted fields were absent: the synthetic constructor fills them in by mask.
        val constructor = constructorRef ?: UserTermDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            UserRoleTypeDto::class.java,
            Int::class.javaPrimitiveType,
            DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The mask tells the constructor which of user_id and type to default, and the trailing
        // null fills the marker parameter. termType may still be null here when its bit is set. A
        // missing id, name, can_sign or can_request throws before the constructor is invoked.
        return constructor.newInstance(
            id ?: throw missingProperty("id", "id", reader),
            name ?: throw missingProperty("name", "name", reader),
            canSign ?: throw missingProperty("canSign", "can_sign", reader),
            canRequest ?: throw missingProperty("canRequest", "can_request", reader),
            userId,
            termType,
            mask,
            null,
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; callers that need nulls must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserTermDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("can_sign")
        booleanAdapter.toJson(writer, value_.canSign)
        writer.name("can_request")
        booleanAdapter.toJson(writer, value_.canRequest)
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("type")
        termTypeAdapter.toJson(writer, value_.termType)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact result length: 21 characters of prefix, 11 for UserTermDto and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("UserTermDto")
        append(')')
    }
}

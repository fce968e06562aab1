/*
 * Parses and writes KeyReleaseRequestDto. fromJson keeps each known field in a nullable local and
 * clears one mask bit for every defaulted property it reads. If all five defaulted fields arrived,
 * it calls the primary constructor. Otherwise it calls Kotlin's synthetic defaults constructor
 * through reflection and caches it in constructorRef. The id, kid and captain fields are required
 * on both paths. toJson writes all eight keys, including nulls for status and subjectInfo.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "NullableBooleanElvis")
class KeyReleaseRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<KeyReleaseRequestDto>() {

    private val options = JsonReader.Options.of("id", "kid", "alg", "captain", "dotype", "esia", "name", "req")

    /**
     * Adapters are shared by fields of the same type: intAdapter serves id and kid, stringAdapter
     * serves alg and name, and booleanAdapter serves captain and esia.
     */
    private val intAdapter = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "cryptoAlgorithm")

    private val booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "captain")

    private val statusAdapter = moshi.adapter(KeyRequestStatusDto::class.java, emptySet(), "status")

    private val subjectInfoAdapter = moshi.adapter(KeyRequestSubjectInfoDto::class.java, emptySet(), "subjectInfo")

    /**
     * Caches the reflective constructor. Volatile makes a value stored by one thread visible to
     * the others. If two threads race, each looks the constructor up and stores the same result.
     */
    @Volatile
    private var constructorRef: Constructor<KeyReleaseRequestDto>? = null

    override fun fromJson(reader: JsonReader): KeyReleaseRequestDto {
        var id: Int? = null
        var releasedKeyId: Int? = null
        var cryptoAlgorithm: String? = null
        var captain: Boolean? = null
        var status: KeyRequestStatusDto? = null
        var esia: Boolean = false
        var name: String? = null
        var subjectInfo: KeyRequestSubjectInfoDto? = null
        // Every bit starts set, and bit n belongs to constructor parameter n. A set bit tells the
        // defaults constructor to apply that parameter's default, so reading a field clears its
        // bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> releasedKeyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releasedKeyId", "kid", reader)
                2 -> {
                    cryptoAlgorithm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cryptoAlgorithm", "alg", reader)
                    // -5 is ~4, which clears bit 2 for cryptoAlgorithm, the third parameter.
                    mask = mask and -5
                }
                3 -> captain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captain", "captain", reader)
                4 -> {
                    // There is no null check here. A JSON null for dotype still counts as
                    // supplied: bit 4 is cleared, so the null is passed instead of the default.
                    status = statusAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    esia = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("esia", "esia", reader)
                    mask = mask and -33
                }
                6 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and -65
                }
                7 -> {
                    subjectInfo = subjectInfoAdapter.fromJson(reader)
                    mask = mask and -129
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -245 is ~(4|16|32|64|128), the mask left when alg, dotype, esia, name and req all
        // appeared. If only esia is missing, the mask is -213 and the reflective path runs.
        return if (mask == -245) {
            // All defaulted fields are present here. The alg and name throws cannot fire, because
            // their bits are cleared only after a non-null read.
            KeyReleaseRequestDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
                cryptoAlgorithm = cryptoAlgorithm ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                captain = captain ?: throw Util.missingProperty("captain", "captain", reader),
                status = status,
                esia = esia,
                name = name ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                subjectInfo = subjectInfo
            )
        } else {
            // The parameter list must match the synthetic constructor exactly: the eight
            // properties, then an Int mask and a DefaultConstructorMarker. Otherwise
            // getDeclaredConstructor throws.
            val localConstructor = constructorRef ?: KeyReleaseRequestDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                KeyRequestStatusDto::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                KeyRequestSubjectInfoDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
            // Unread defaulted fields are passed as null or false placeholders and replaced
            // wherever their mask bit is set. The trailing null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
                cryptoAlgorithm,
                captain ?: throw Util.missingProperty("captain", "captain", reader),
                status,
                esia,
                name,
                subjectInfo,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: KeyReleaseRequestDto?) {
        // Keys are written in a fixed order. status and subjectInfo go through their adapters even
        // when null.
        val next = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, next.id)
        writer.name("kid")
        intAdapter.toJson(writer, next.releasedKeyId)
        writer.name("alg")
        stringAdapter.toJson(writer, next.cryptoAlgorithm)
        writer.name("captain")
        booleanAdapter.toJson(writer, next.captain)
        writer.name("dotype")
        statusAdapter.toJson(writer, next.status)
        writer.name("esia")
        booleanAdapter.toJson(writer, next.esia)
        writer.name("name")
        stringAdapter.toJson(writer, next.name)
        writer.name("req")
        subjectInfoAdapter.toJson(writer, next.subjectInfo)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("KeyReleaseRequestDto").append(')')
    }
}

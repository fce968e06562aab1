/*
 * Reads and writes KeyRequestsListDto as a JSON object with the keys "has" and "list". The boolean
 * and the list of KeyReleaseRequestDto are handled by adapters taken from the Moshi instance
 * passed in. fromJson accepts the keys in any order and skips unknown ones. It builds the DTO only
 * after endObject, so both keys must be present and non-null. toJson always writes "has" before
 * "list".
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class KeyRequestsListDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<KeyRequestsListDto>() {
    /**
     * The option indexes 0 and 1 are the branches in fromJson, so reordering these names would
     * route each value into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("has", "list")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "hasRequestsToRelease"
    )

    private val keyRequestsListAdapter: JsonAdapter<List<KeyReleaseRequestDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                KeyReleaseRequestDto::class.java
            ),
            emptySet(), "keyRequests"
        )

    override fun fromJson(reader: JsonReader): KeyRequestsListDto {
        var hasRequestsToRelease: Boolean? = null
        var keyRequests: List<KeyReleaseRequestDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one; selectName gives
            // -1 for any name outside options.
            when (reader.selectName(options)) {
                0 -> hasRequestsToRelease = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "hasRequestsToRelease", "has", reader
                    )
                1 -> keyRequests = keyRequestsListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "keyRequests", "list", reader
                    )
                -1 -> {
                    // Both the name and its value must be skipped to keep the reader positioned at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails here with missingProperty, while an explicit JSON null already
        // failed above with unexpectedNull.
        return KeyRequestsListDto(
            hasRequestsToRelease = hasRequestsToRelease ?: throw Util.missingProperty("hasRequestsToRelease", "has", reader),
            keyRequests = keyRequests ?: throw Util.missingProperty("keyRequests", "list", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KeyRequestsListDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has")
        booleanAdapter.toJson(writer, value_.hasRequestsToRelease)
        writer.name("list")
        keyRequestsListAdapter.toJson(writer, value_.keyRequests)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("KeyRequestsListDto").append(')')
    }
}

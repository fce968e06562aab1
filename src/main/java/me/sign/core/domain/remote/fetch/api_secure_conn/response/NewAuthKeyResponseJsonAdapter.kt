/*
 * Maps NewAuthKeyResponse to and from a JSON object. "res" holds the integer request id and "csr"
 * holds a nested subject info object. Each field uses an adapter taken from the Moshi instance at
 * construction, so the nested object is parsed by whatever adapter Moshi holds for
 * KeyRequestSubjectInfoDto. fromJson accepts the two keys in any order and checks both only after
 * endObject. toJson writes res before csr.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto

class NewAuthKeyResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NewAuthKeyResponse>() {
    private val options: Options = Options.of("res", "csr")

    private val requestIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "requestId")

    /**
     * Looked up once and reused by both directions; the "subjectInfo" argument only labels the
     * property in Moshi's error messages.
     */
    private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> =
        moshi.adapter<KeyRequestSubjectInfoDto>(
            KeyRequestSubjectInfoDto::class.java,
            emptySet(),
            "subjectInfo",
        )

    override fun fromJson(reader: JsonReader): NewAuthKeyResponse {
        var requestId: Int? = null
        var subjectInfo: KeyRequestSubjectInfoDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 is "res", 1 is "csr", and -1 is any other key, which is skipped with its value;
            // repeated keys keep the last value.
            when (reader.selectName(options)) {
                0 ->
                    requestId =
                        requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "requestId",
                            "res",
                            reader,
                        )
                1 ->
                    subjectInfo =
                        subjectInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subjectInfo",
                            "csr",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required: if either is absent, e.g. {"res": 5}, a JsonDataException names
        // the missing one, and requestId is checked first.
        return NewAuthKeyResponse(
            requestId = requestId ?: throw Util.missingProperty("requestId", "res", reader),
            subjectInfo = subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: NewAuthKeyResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.name("csr")
        subjectInfoAdapter.toJson(writer, value.subjectInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("NewAuthKeyResponse").append(')')
        }
}

/*
 * Maps TelbeRexResponseWithCsr to and from a JSON object whose "csr" key holds a nested subject
 * info object. The nested value is handled by the adapter Moshi supplies for
 * KeyRequestSubjectInfoDto, fetched once in the constructor. fromJson checks for the value only
 * after endObject, and toJson writes it back under "csr".
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto

class TelbeRexResponseWithCsrJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TelbeRexResponseWithCsr>() {
    private val options: Options = Options.of("csr")

    private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> =
        moshi.adapter<KeyRequestSubjectInfoDto>(
            KeyRequestSubjectInfoDto::class.java,
            emptySet(),
            "subjectInfo",
        )

    override fun fromJson(reader: JsonReader): TelbeRexResponseWithCsr {
        var subjectInfo: KeyRequestSubjectInfoDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 means "csr"; -1 means an unknown key, whose name and value are both skipped; a
            // second "csr" overwrites the first.
            when (reader.selectName(options)) {
                0 ->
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
        // If "csr" never appeared, e.g. {}, this throws a JsonDataException naming subjectInfo and
        // csr.
        return TelbeRexResponseWithCsr(
            subjectInfo = subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TelbeRexResponseWithCsr?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("csr")
        subjectInfoAdapter.toJson(writer, value.subjectInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("TelbeRexResponseWithCsr").append(')')
        }
}

/*
 * Converts between DocForDecryptResponse and a JSON object with the keys id, kid, from, date and
 * files, using Moshi's streaming reader and writer. fromJson fills one nullable local per key and
 * builds the object only after endObject, so every key is required and none may be null. toJson
 * writes the same five keys back in a fixed order. Scalar adapters are shared, so intAdapter
 * serves both id and kid.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto

@Suppress("unused")
internal class DocForDecryptResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DocForDecryptResponse>() {
    /**
     * The position of each name is the index selectName returns, so the when branches 0 to 4 must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "kid",
        "from",
        "date",
        "files"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "from")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "creationTimeInUnix")

    /**
     * Built from a parameterized List type so Moshi looks up the element adapter for
     * EncryptedDocumentDto.
     */
    private val listAdapter: JsonAdapter<List<EncryptedDocumentDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, EncryptedDocumentDto::class.java), emptySet(), "files")

    override fun fromJson(reader: JsonReader): DocForDecryptResponse {
        var idValue: Int? = null
        var kidValue: Int? = null
        var fromValue: String? = null
        var dateValue: Long? = null
        // Each local stays null until its key appears; if a key repeats, the later value
        // overwrites the earlier one.
        var filesValue: List<EncryptedDocumentDto>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws at once, naming both the Kotlin property and
                    // the JSON key.
                    idValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    kidValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keyId",
                        "kid",
                        reader
                    )
                }
                2 -> {
                    fromValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "from",
                        "from",
                        reader
                    )
                }
                3 -> {
                    dateValue = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "creationTimeInUnix",
                        "date",
                        reader
                    )
                }
                4 -> {
                    filesValue = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "files",
                        "files",
                        reader
                    )
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped; an extra "note": {...} is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Any local still null here means its key was absent; a body without "kid" fails with
        // missingProperty naming keyId and kid.
        return DocForDecryptResponse(
            id = idValue ?: throw Util.missingProperty("id", "id", reader),
            keyId = kidValue ?: throw Util.missingProperty("keyId", "kid", reader),
            from = fromValue ?: throw Util.missingProperty("from", "from", reader),
            creationTimeInUnix = dateValue ?: throw Util.missingProperty("creationTimeInUnix", "date", reader),
            files = filesValue ?: throw Util.missingProperty("files", "files", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DocForDecryptResponse?) {
        // Only non-null values can be written; nullable output needs the nullSafe wrapper named in
        // the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("kid")
        intAdapter.toJson(writer, value_.keyId)
        writer.name("from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("date")
        longAdapter.toJson(writer, value_.creationTimeInUnix)
        writer.name("files")
        listAdapter.toJson(writer, value_.files)
        writer.endObject()
    }

    /**
     * Capacity 43 is the exact length of the text: 20 for GeneratedJsonAdapter, 2 for the
     * parentheses and 21 for DocForDecryptResponse.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter")
        append('(')
        append("DocForDecryptResponse")
        append(')')
    }
}

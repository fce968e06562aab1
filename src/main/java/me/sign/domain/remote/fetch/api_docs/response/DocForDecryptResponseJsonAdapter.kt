/*
 * Converts DocForDecryptResponse to and from a JSON object whose keys differ from some property
 * names: keyId travels as kid and creationTimeInUnix as date. fromJson walks the object key by key
 * and fills nullable locals, then builds the data class only if all five are present. toJson
 * writes all five keys in a fixed order. The field adapters are taken from the Moshi instance
 * once, at construction, and reused on every call.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto

class DocForDecryptResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DocForDecryptResponse>() {

    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    val options = JsonReader.Options.of("id", "kid", "from", "date", "files")

    val intAdapter = moshi.adapter(Int::class.java, emptySet(), "id")

    val stringAdapter = moshi.adapter(String::class.java, emptySet(), "from")

    val longAdapter = moshi.adapter(Long::class.java, emptySet(), "creationTimeInUnix")

    val listAdapter = moshi.adapter<List<EncryptedDocumentDto>>(Types.newParameterizedType(
        List::class.java, EncryptedDocumentDto::class.java), emptySet(), "files")

    override fun fromJson(reader: JsonReader): DocForDecryptResponse {
        var id: Int? = null
        var keyId: Int? = null
        var from: String? = null
        var creationTimeInUnix: Long? = null
        var files: List<EncryptedDocumentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the last value wins; an explicit JSON null for any known key
            // throws at once instead of counting as absent.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> keyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId", "kid", reader)
                2 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                3 -> creationTimeInUnix = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationTimeInUnix", "date", reader)
                4 -> files = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files", "files", reader)
                -1 -> {
                    // Unknown keys return -1, and their name and value are skipped so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty, which names both the Kotlin
        // property and the JSON key, e.g. keyId and kid.
        return DocForDecryptResponse(
            id ?: throw Util.missingProperty("id", "id", reader),
            keyId ?: throw Util.missingProperty("keyId", "kid", reader),
            from ?: throw Util.missingProperty("from", "from", reader),
            creationTimeInUnix ?: throw Util.missingProperty("creationTimeInUnix", "date", reader),
            files ?: throw Util.missingProperty("files", "files", reader))
    }

    /**
     * Null is rejected here; callers that need nullable output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DocForDecryptResponse?) {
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
     * A capacity of 43 fits the 21-char prefix, the 21-char class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DocForDecryptResponse").append(')')
    }
}

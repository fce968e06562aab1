/*
 * Parses the top-level contacts reply, whose only recognised key is res, into ContactsDto.response
 * and writes it back under that same key. The list is handed to a Moshi list adapter for
 * ContactDto, so each element is read and written by that type's adapter. Any other key is
 * skipped.
 */
package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactsDto>() {
    private val options = JsonReader.Options.of("res")
    private val responseAdapter = moshi.adapter<List<ContactDto>>(
        Types.newParameterizedType(List::class.java, ContactDto::class.java),
        emptySet(),
        "response"
    )

    override fun fromJson(reader: JsonReader): ContactsDto {
        var response: List<ContactDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the property response and the JSON key res, so a null res
                // reports the pair.
                0 -> response = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "res", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object without res, such as {}, throws a missing property error here; an empty array
        // yields an empty list instead.
        return ContactsDto(
            response = response ?: throw Util.missingProperty("response", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        responseAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    /**
     * 33 is the length of GeneratedJsonAdapter(ContactsDto).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContactsDto").append(')') }
}

/*
 * Reads and writes the contacts wrapper, whose single property is stored under the JSON key res
 * rather than under its own name. The list is handed to a List of ContactDto adapter from the
 * Moshi instance. Any other key is skipped.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactsDto>() {
    /**
     * Only res is matched, so a key literally named response counts as unknown and is skipped.
     */
    private val options: Options = Options.of("res")

    private val responseAdapter: JsonAdapter<List<ContactDto>> = moshi.adapter<List<ContactDto>>(
        Types.newParameterizedType(
            List::class.java,
            ContactDto::class.java
        ), emptySet(), "response"
    )

    public override fun toString(): String {
        return "GeneratedJsonAdapter(ContactsDto)".toString()
    }

    public override fun fromJson(reader: JsonReader): ContactsDto {
        var response: List<ContactDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    response = this.responseAdapter.fromJson(reader)
                    // A res of null throws here. An empty array is accepted and yields an empty
                    // list.
                    if (response == null) {
                        throw Util.unexpectedNull(
                            "response",
                            "res",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // This is reached when the object had no res key at all; for example, {} fails here.
        if (response == null) {
            throw Util.missingProperty("response", "res", reader)
        }
        return ContactsDto(response)
    }

    public override fun toJson(writer: JsonWriter, value_: ContactsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The list is written back under res so that fromJson can read the output.
        writer.name("res")
        this.responseAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}

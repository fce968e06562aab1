/*
 * Converts ContactDto to and from JSON with Moshi, mapping the four JSON names one to one onto the
 * properties. Reading collects each field into a nullable local and builds the instance only after
 * the object closes, so field order in the input does not matter. All three strings share one
 * String adapter, and keys go through a list adapter that Moshi resolves for ContactKeyDto.
 * Writing emits the four names in a fixed order and rejects a null value.
 */
package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ADAPTER F√úR RESPONSE STRUKTUR
 */
class ContactDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDto>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * must keep this order.
     */
    private val options = JsonReader.Options.of("phone", "email", "title", "keys")

    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "phone")
    private val keysAdapter = moshi.adapter<List<ContactKeyDto>>(
        Types.newParameterizedType(List::class.java, ContactKeyDto::class.java),
        emptySet(),
        "keys"
    )

    override fun fromJson(reader: JsonReader): ContactDto {
        var phone: String? = null
        var email: String? = null
        var title: String? = null
        var keys: List<ContactKeyDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for an unknown name without consuming it, so skipName and
            // skipValue then drop the pair; a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> keys = keysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An explicit JSON null already failed above as an unexpected null, while a key never seen
        // fails here as missing; for example {"phone":"1"} stops at email.
        return ContactDto(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            keys = keys ?: throw Util.missingProperty("keys", "keys", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("keys")
        keysAdapter.toJson(writer, value.keys)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of GeneratedJsonAdapter(ContactDto).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ContactDto").append(')')
    }
}

/*
 * Converts a ContactDto to and from a JSON object whose keys match the property names. Reading
 * collects each field into a nullable local as keys arrive, in any order. Only after the object
 * closes does it check that each field was present. Writing emits all four keys in a fixed order.
 * phone, email and title share one string adapter. keys goes through a List of ContactKeyDto
 * adapter from the Moshi instance, which reads each element.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDto>() {
    /**
     * The order of these keys fixes the indices selectName returns: phone 0, email 1, title 2,
     * keys 3. Reordering them means changing the when branches to match.
     */
    private val options: Options = Options.of("phone", "email", "title", "keys")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "phone")

    /**
     * The parameterized List type lets the Moshi instance supply a list adapter, which reads each
     * element with whatever adapter it resolves for ContactKeyDto.
     */
    private val keysAdapter: JsonAdapter<List<ContactKeyDto>> = moshi.adapter<List<ContactKeyDto>>(
        Types.newParameterizedType(
            List::class.java,
            ContactKeyDto::class.java
        ), emptySet(), "keys"
    )

    public override fun toString(): String {
        return "GeneratedJsonAdapter(ContactDto)".toString()
    }

    public override fun fromJson(reader: JsonReader): ContactDto {
        var phone: String? = null
        var email: String? = null
        var title: String? = null
        var keys: List<ContactKeyDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped together with its value. A known key that
            // appears twice keeps the last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    phone = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here as an unexpected null. An absent key fails
                    // later, after endObject, as a missing property.
                    if (phone == null) {
                        throw Util.unexpectedNull(
                            "phone",
                            "phone",
                            reader
                        )
                    }
                }
                1 -> {
                    email = this.stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull(
                            "email",
                            "email",
                            reader
                        )
                    }
                }
                2 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                    }
                }
                3 -> {
                    keys = this.keysAdapter.fromJson(reader)
                    if (keys == null) {
                        throw Util.unexpectedNull(
                            "keys",
                            "keys",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in this order, so {"title":"A"} reports phone as missing even though
        // email and keys are also absent.
        if (phone == null) {
            throw Util.missingProperty("phone", "phone", reader)
        }
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (keys == null) {
            throw Util.missingProperty("keys", "keys", reader)
        }
        return ContactDto(
            phone,
            email,
            title,
            keys
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ContactDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same names fromJson reads, so this adapter can read its own
        // output back.
        writer.beginObject()
        writer.name("phone")
        this.stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        this.stringAdapter.toJson(writer, value_.email)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("keys")
        this.keysAdapter.toJson(writer, value_.keys)
        writer.endObject()
    }
}

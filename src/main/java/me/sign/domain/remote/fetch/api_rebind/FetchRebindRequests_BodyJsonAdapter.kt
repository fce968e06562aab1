/*
 * Converts FetchRebindRequests.Body to and from a JSON object with keys phone, sms and token.
 * Reading stores each known key in a local, skips unknown keys, and records in a bit mask whether
 * sms appeared, since sms is the only parameter with a Kotlin default. When sms was present, the
 * constructor is called directly. Otherwise a cached reflective defaults constructor lets Kotlin
 * supply the default. Writing names all three keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_rebind

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FetchRebindRequests_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchRebindRequests.Body>() {
    /**
     * The position in this list is what selectName returns: 0 for phone, 1 for sms, 2 for token,
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "sms", "token")

    private val phoneAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "phone")

    /**
     * Handles nullable strings, and is reused for token as well because both properties have the
     * same type.
     */
    private val smsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sms")

    /**
     * Looked up on first need and then reused. Volatile makes the cached reference visible across
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FetchRebindRequests.Body>? = null

    /**
     * The capacity of 46 is the exact length of the text built here: 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("FetchRebindRequests.Body").append(')')
        }

    override fun fromJson(reader: JsonReader): FetchRebindRequests.Body {
        var phone: String? = null
        var sms: String? = null
        var token: String? = null
        // All bits start set. A set bit tells the defaults constructor to use that parameter's
        // default, and bit 1 belongs to sms.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for phone fails here, separately from an absent phone,
                // which is caught after the loop.
                0 -> phone = phoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                1 -> {
                    sms = smsAdapter.fromJson(reader)
                    // Clears bit 1, so mask0 becomes 0xfffffffd and sms keeps the parsed value,
                    // even a null one, instead of its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> token = smsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return FetchRebindRequests.Body(
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                sms = sms,
                token = token
            )
        }
        // Reflectively invoke the synthetic defaults constructor, may throw an exception
        val localConstructor: Constructor<FetchRebindRequests.Body> =
            this.constructorRef ?:
                FetchRebindRequests.Body::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Receives mask0 plus a null marker. For example, {"phone":"1","token":"t"} leaves mask0
        // at -1, so sms falls back to its default.
        val result: FetchRebindRequests.Body = localConstructor.newInstance(
            phone ?: throw Util.missingProperty("phone", "phone", reader),
            sms,
            token,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: FetchRebindRequests.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        phoneAdapter.toJson(writer, value_.phone)
        writer.name("sms")
        smsAdapter.toJson(writer, value_.sms)
        writer.name("token")
        smsAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}

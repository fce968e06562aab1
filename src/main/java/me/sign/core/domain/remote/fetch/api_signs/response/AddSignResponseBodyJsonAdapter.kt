/*
 * Turns a JSON object with "res", "signs" and "banners" keys into an AddSignResponseBody and back.
 * The two list fields go through list adapters that Moshi resolves from parameterized List types,
 * so each element is handled by whichever adapter Moshi has for Signs or Banner. fromJson fills
 * three nullable locals in whatever key order arrives and checks them at the end. toJson writes
 * the keys back in the fixed order res, signs, banners.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner

class AddSignResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AddSignResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("res", "signs", "banners")

    private val resAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "res")

    /**
     * Types.newParameterizedType builds the runtime type List<AddSignResponseBody.Signs>. It is
     * needed because List::class.java alone loses the element type to erasure.
     */
    private val signsAdapter: JsonAdapter<List<AddSignResponseBody.Signs>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddSignResponseBody.Signs::class.java),
        emptySet(), "signs")

    private val bannersAdapter: JsonAdapter<List<Banner>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java), emptySet(),
        "banners")

    override fun fromJson(reader: JsonReader): AddSignResponseBody {
        var res: String? = null
        var signs: List<AddSignResponseBody.Signs>? = null
        var banners: List<Banner>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> res = resAdapter.fromJson(reader) ?: throw Util.unexpectedNull("res", "res", reader)

                // An empty array [] is accepted and gives an empty list; only a JSON null or a
                // missing key fails.
                1 -> signs = signsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signs",
                        "signs", reader)

                2 -> banners = bannersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banners",
                        "banners", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // After the object closes, any of the three keys that never appeared raises a
        // missing-property error that names both the Kotlin property and the JSON key.
        reader.endObject()
        return AddSignResponseBody(
            res = res ?: throw Util.missingProperty("res", "res", reader),
            signs = signs ?: throw Util.missingProperty("signs", "signs", reader),
            banners = banners ?: throw Util.missingProperty("banners", "banners", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddSignResponseBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        resAdapter.toJson(writer, value_.res)
        writer.name("signs")
        signsAdapter.toJson(writer, value_.signs)
        writer.name("banners")
        bannersAdapter.toJson(writer, value_.banners)
        writer.endObject()
    }

    /**
     * 41 = a 21-character prefix + 19 for "AddSignResponseBody" + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AddSignResponseBody")
        append(')')
    }
}

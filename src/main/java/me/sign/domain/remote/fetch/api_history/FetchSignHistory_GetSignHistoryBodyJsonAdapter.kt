/*
 * Reads and writes GetSignHistoryBody as a JSON object with qr, company and page. fromJson gathers
 * values into nullable locals while it loops over the keys, then requires all three before it
 * builds the body. toJson writes them back in that fixed key order.
 */
package me.sign.domain.remote.fetch.api_history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSignHistory_GetSignHistoryBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSignHistory.GetSignHistoryBody>() {
    /**
     * selectName maps a key to its position here, from 0 for qr to 2 for page, and the when in
     * fromJson depends on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "company", "page")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "qr"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "companyId"
    )

    override fun fromJson(reader: JsonReader): FetchSignHistory.GetSignHistoryBody {
        reader.beginObject()
        var qr: String? = null
        var companyId: Int? = null
        var page: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                1 -> companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId", "company", reader)
                // A JSON null for any field throws at once, while a repeated key simply overwrites
                // the earlier value.
                2 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"qr":"a","company":3} leaves page null, so construction throws a
        // missing-property error for page.
        return FetchSignHistory.GetSignHistoryBody(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchSignHistory.GetSignHistoryBody?) {
        // A null body is rejected here; nullSafe() is the way to allow one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.qr)
        writer.name("company")
        intAdapter.toJson(writer, value.companyId)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(FetchSignHistory.GetSignHistoryBody)"
}

/*
 * Reads and writes FetchBalancePayment.Body as a JSON object with "qr" and "amount" keys. fromJson
 * walks the object once, matching each key against options, and builds the body only after
 * endObject, once both fields have been seen. toJson writes them in the fixed order qr, then
 * amount.
 */
package me.sign.domain.remote.fetch.api_balance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchBalancePayment_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchBalancePayment.Body>() {
    /**
     * selectName returns 0 for "qr", 1 for "amount" and -1 for any other key; the when branches
     * below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "amount")

    private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

    private val amountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "amount")

    override fun fromJson(reader: JsonReader): FetchBalancePayment.Body {
        var qr: String? = null
        var amount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                // A JSON null for amount throws rather than defaulting; a repeated key simply
                // overwrites the earlier value.
                1 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
                    reader)
            }
        }
        reader.endObject()
        // Both fields are required: a body such as {"qr":"x"} throws missingProperty for amount.
        return FetchBalancePayment.Body(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    /**
     * A null value throws; callers that need null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FetchBalancePayment.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        qrAdapter.toJson(writer, value_.qr)
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FetchBalancePayment.Body").append(')')
    }
}

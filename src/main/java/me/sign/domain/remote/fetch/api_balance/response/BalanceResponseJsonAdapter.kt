/*
 * Maps BalanceResponse to and from JSON, with "balance" required and "url" optional. fromJson
 * collects both keys in any order and skips unknown ones, then builds the response. toJson writes
 * balance first, then hands balancePaymentUrl, possibly null, to the string adapter under "url".
 */
package me.sign.domain.remote.fetch.api_balance.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("balance", "url")

    private val balanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "balance")

    /**
     * Typed String? because url may be absent or null in the reply.
     */
    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "balancePaymentUrl")

    override fun fromJson(reader: JsonReader): BalanceResponse {
        var balance: Int? = null
        var balancePaymentUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> balance = balanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance",
                    reader)
                // There is no null check here, so a "url" of null and a missing "url" key both
                // leave balancePaymentUrl null.
                1 -> balancePaymentUrl = urlAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only balance is required: {"url":"x"} throws missingProperty, while {"balance":5} yields
        // BalanceResponse(5, null).
        return BalanceResponse(
            balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
            balancePaymentUrl = balancePaymentUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: BalanceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("balance")
        balanceAdapter.toJson(writer, value_.balance)
        writer.name("url")
        urlAdapter.toJson(writer, value_.balancePaymentUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BalanceResponse").append(')')
    }
}

/*
 * Reads and writes SignHistoryResponse as a JSON object whose keys "maxpage" and "history" map to
 * maxPage and a list of DocumentHistoryDataDto. fromJson accepts the keys in any order and fills
 * one nullable local per key. It builds the response only after endObject, so a key that never
 * appeared ends in Util.missingProperty. toJson writes both keys in a fixed order through the same
 * two delegate adapters.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for SignHistoryResponse.
 */
class SignHistoryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignHistoryResponse>() {
    
    /**
     * Positions 0 and 1 here are the branches of the when in fromJson, so reordering these names
     * means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("maxpage", "history")
    private val maxPageAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxPage")
    /**
     * The element type is built with Types.newParameterizedType, so each list item is read by
     * whatever adapter this Moshi instance has for DocumentHistoryDataDto.
     */
    private val historyAdapter: JsonAdapter<List<DocumentHistoryDataDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DocumentHistoryDataDto::class.java),
        emptySet(),
        "history"
    )
    
    override fun fromJson(reader: JsonReader): SignHistoryResponse {
        reader.beginObject()
        var maxPage: Int? = null
        var history: List<DocumentHistoryDataDto>? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key simply overwrites the earlier value: {"maxpage":2,"maxpage":5}
                // gives maxPage 5.
                0 -> maxPage = maxPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPage", "maxpage", reader)
                1 -> history = historyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("history", "history", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        return SignHistoryResponse(
            maxPage = maxPage ?: throw Util.missingProperty("maxPage", "maxpage", reader),
            history = history ?: throw Util.missingProperty("history", "history", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: SignHistoryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxpage")
        maxPageAdapter.toJson(writer, value.maxPage)
        writer.name("history")
        historyAdapter.toJson(writer, value.history)
        writer.endObject()
    }
    
    /**
     * 41 is the exact length of GeneratedJsonAdapter(SignHistoryResponse): 20 + 1 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter").append('(')
        append("SignHistoryResponse").append(')')
    }
}

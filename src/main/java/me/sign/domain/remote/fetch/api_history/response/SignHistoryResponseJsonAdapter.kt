/*
 * Converts a JSON object with the keys maxpage and history into a SignHistoryResponse and back,
 * using Moshi. fromJson walks the object key by key, hands each known value to an Int or list
 * adapter built once in the constructor, and skips unknown keys. It builds the result only after
 * endObject, so both keys must be present and non-null. toJson writes the same two keys in a fixed
 * order.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class SignHistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignHistoryResponse>() {

  /**
   * The position of each name is the index selectName returns: 0 for maxpage, 1 for history, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maxpage", "history")

  private val maxPageAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxPage")

  private val historyAdapter: JsonAdapter<List<DocumentHistoryDataDto>> =
      moshi.adapter(
          Types.newParameterizedType(
              List::class.java,
              DocumentHistoryDataDto::class.java,
          ),
          emptySet(),
          "history"
      )

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): SignHistoryResponse {
    reader.beginObject()
    var maxPage: Int? = null
    var history: List<DocumentHistoryDataDto>? = null
    // A repeated key overwrites the earlier value. For example, {"maxpage":3,"x":1,"history":[]}
    // gives maxPage 3, skips x, and accepts history as an empty list.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maxPage =
              maxPageAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "maxPage",
                      "maxpage",
                      reader,
                  )
        }
        1 -> {
          history =
              historyAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "history",
                      "history",
                      reader,
                  )
        }
        -1 -> {
          // selectName consumes no name when it returns -1, so both the name and its value must be
          // skipped before the next key can be read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves its local null and raises missingProperty here, while an explicit JSON
    // null has already failed inside the loop.
    return SignHistoryResponse(
        maxPage = maxPage ?: throw Util.missingProperty("maxPage", "maxpage", reader),
        history = history
            ?: throw Util.missingProperty("history", "history", reader),
    )
  }

  @Throws(IOException::class)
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
   * The capacity of 41 is the exact length of the built text: 20 + 1 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter").append('(').append("SignHistoryResponse").append(')')
        }
}

/*
 * Parses and writes FetchRequestsResponse with Moshi. fromJson collects maxpage and inreq in
 * either order and skips any other key. It then requires both to be present and non-null. The list
 * delegate handles each DocumentDto element, so its rules decide how elements are read.
 */
package me.sign.domain.remote.fetch.api_request.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto

class FetchRequestsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRequestsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("maxpage", "inreq")

  private val maxPageAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maxPage")

  /**
   * The list adapter is built from a parameterized List<DocumentDto> type so that Moshi can pick
   * the element adapter. A missing inreq fails, but an empty array gives an empty list.
   */
  private val dataAdapter: JsonAdapter<List<DocumentDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DocumentDto::class.java), emptySet(), "data")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FetchRequestsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FetchRequestsResponse {
    var maxPage: Int? = null
    var data: List<DocumentDto>? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> maxPage = maxPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPage", "maxpage",
            reader)
        // Error messages name the property data_ while the JSON key is inreq, so a null inreq
        // reports both names.
        1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "inreq", reader)
      }
    }
    reader.endObject()
    return FetchRequestsResponse(
        maxPage = maxPage ?: throw Util.missingProperty("maxPage", "maxpage", reader),
        data = data ?: throw Util.missingProperty("data_", "inreq", reader)
    )
  }

  /**
   * Null input throws; otherwise maxpage is written before inreq.
   */
  override fun toJson(writer: JsonWriter, value: FetchRequestsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxpage")
    maxPageAdapter.toJson(writer, value.maxPage)
    writer.name("inreq")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}

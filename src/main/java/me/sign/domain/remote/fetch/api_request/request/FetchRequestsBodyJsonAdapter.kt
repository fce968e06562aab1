/*
 * Reads and writes FetchRequestsBody with Moshi. fromJson walks the object once and stores each
 * matched key in a nullable local. It then constructs the body, throwing for any key that is
 * absent. toJson emits the four keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_request.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchRequestsBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRequestsBody>() {
  /**
   * Indices 0 to 3 returned by selectName follow this order and must match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "company", "page", "select")

  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * This Int adapter also handles page, and qrAdapter also handles select.
   */
  private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "companyId")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FetchRequestsBody").append(')')
  }

  override fun fromJson(reader: JsonReader): FetchRequestsBody {
    var qr: String? = null
    var companyId: Int? = null
    var page: Int? = null
    var select: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        1 -> companyId = companyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId", "company",
            reader)
        // A JSON null for page throws here. If the page key is missing entirely, the later
        // missingProperty check throws instead.
        2 -> page = companyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        3 -> select = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("select", "select", reader)
      }
    }
    reader.endObject()
    return FetchRequestsBody(
        qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
        companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        select = select ?: throw Util.missingProperty("select", "select", reader)
    )
  }

  /**
   * Passing null throws instead of writing JSON null; wrap with nullSafe to allow it.
   */
  override fun toJson(writer: JsonWriter, value: FetchRequestsBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value.qr)
    writer.name("company")
    companyIdAdapter.toJson(writer, value.companyId)
    writer.name("page")
    companyIdAdapter.toJson(writer, value.page)
    writer.name("select")
    qrAdapter.toJson(writer, value.select)
    writer.endObject()
  }
}

/*
 * Converts JSON to and from a paged request body. The keys qr, company and page map to qr,
 * companyId and page. Reading matches each key by its index in the options table and skips unknown
 * keys together with their values. Values are collected into nullable locals and checked only
 * after endObject, so key order in the input does not matter. Writing always emits all three keys
 * in the order qr, company, page.
 */
package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Автогенерируемый адаптер для логической сущности
 * [FetchSignHistory.GetSignHistoryBody]
 */
public class FetchSignHistory_GetSignHistoryBodyJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FetchSignHistory.GetSignHistoryBody>() {
	/**
	 * Changing the order of these names shifts the indices that fromJson switches on.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("qr", "company", "page")

	private val qrAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "qr")

	/**
	 * The Int adapter is reused for page, both in fromJson and in toJson.
	 */
	private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "companyId")

	override fun fromJson(reader: JsonReader): FetchSignHistory.GetSignHistoryBody {
		var qr: String? = null
		var companyId: Int? = null
		var page: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Неизвестное свойство для пропуска.
					reader.skipName()
					reader.skipValue()
				}
				0 -> qr = qrAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("qr", "qr", reader)
				1 -> companyId = companyIdAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("companyId", "company", reader)
				// As with the other keys, a null value throws at once, and a duplicate page key
				// keeps the last value.
				2 -> page = companyIdAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("page", "page", reader)
			}
		}
		reader.endObject()
		// Reaching here with any local still null means that key was absent, which throws
		// missingProperty instead of building a partial body.
		return FetchSignHistory.GetSignHistoryBody(
			qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
			companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
			page = page ?: throw Util.missingProperty("page", "page", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: FetchSignHistory.GetSignHistoryBody?) {
		if(value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("qr")
		qrAdapter.toJson(writer, value.qr)
		writer.name("company")
		companyIdAdapter.toJson(writer, value.companyId)
		writer.name("page")
		companyIdAdapter.toJson(writer, value.page)
		writer.endObject()
	}

	override fun toString(): String = buildString(57) { append("GeneratedJsonAdapter(").append("FetchSignHistory.GetSignHistoryBody").append(')') }
}

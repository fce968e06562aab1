/*
 * Converts JSON to and from a request body that holds one string and two ints. The JSON keys qr,
 * company and fid are read into the properties qr, companyId and id. fromJson walks the object
 * once, matches each key against a fixed options table and keeps the latest value per key. It
 * builds the body only after the object closes, so all three keys must have appeared. toJson
 * writes the three keys in a fixed order, using the same two delegate adapters that were taken
 * from the Moshi instance at construction.
 */
package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Автогенерируемый адаптер для логической сущности
 * [FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody]
 */
public class FetchChangeDocumentTrackStatus_GetChangeTrackStatusBodyJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody>() {
	/**
	 * The index order here (0 qr, 1 company, 2 fid) must match the branches of the when in
	 * fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("qr", "company", "fid")

	private val qrAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
			emptySet(), "qr")

	/**
	 * One Int adapter serves both company and fid, for reading and for writing.
	 */
	private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
			emptySet(), "companyId")

	override fun fromJson(reader: JsonReader): FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody {
		var qr: String? = null
		var companyId: Int? = null
		var id: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A repeated key overwrites the earlier value. An explicit JSON null throws
			// unexpectedNull.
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
				2 -> id = companyIdAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("id", "fid", reader)
			}
		}
		reader.endObject()
		// A key that never appeared surfaces here as missingProperty, naming both the property and
		// its JSON key.
		return FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody(
			qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
			companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
			id = id ?: throw Util.missingProperty("id", "fid", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody?) {
		if(value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("qr")
		qrAdapter.toJson(writer, value.qr)
		writer.name("company")
		companyIdAdapter.toJson(writer, value.companyId)
		writer.name("fid")
		companyIdAdapter.toJson(writer, value.id)
		writer.endObject()
	}

	override fun toString(): String = buildString(77) { append("GeneratedJsonAdapter(").append("FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody").append(')') }
}

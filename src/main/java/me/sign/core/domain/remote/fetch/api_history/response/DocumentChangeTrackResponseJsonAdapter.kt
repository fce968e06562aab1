/*
 * Converts JSON to and from a response holding a single required boolean. fromJson reads res by
 * option index, skips every other key with its value, and fails if res is null or absent. toJson
 * writes an object with res as its only key.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Автогенерируемый адаптер для логической сущности [DocumentChangeTrackResponse]
 */
public class DocumentChangeTrackResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DocumentChangeTrackResponse>() {
	/**
	 * res is index 0, the only non-skipped branch in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("res")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
			emptySet(), "res")

	override fun fromJson(reader: JsonReader): DocumentChangeTrackResponse {
		var res: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Неизвестное свойство для пропуска.
					reader.skipName()
					reader.skipValue()
				}
				// If res repeats, the last value wins; a JSON null throws rather than defaulting
				// to false.
				0 -> res = booleanAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("res", "res", reader)
			}
		}
		reader.endObject()
		return DocumentChangeTrackResponse(
			res = res ?: throw Util.missingProperty("res", "res", reader)
		)
	}

	/**
	 * Throws on a null value, so nullable use requires nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value: DocumentChangeTrackResponse?) {
		if(value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("res")
		booleanAdapter.toJson(writer, value.res)
		writer.endObject()
	}

	override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("DocumentChangeTrackResponse").append(')') }
}

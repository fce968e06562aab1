/*
 * Reads and writes FetchSmsCode.Body as a JSON object with the single key qr. fromJson skips every
 * other key and requires qr to be present and non-null. toJson writes only that key.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FetchSmsCode_BodyJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FetchSmsCode.Body>() {
	private val options: JsonReader.Options = JsonReader.Options.of("qr")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"userQr")

	override fun toString(): String = "GeneratedJsonAdapter(FetchSmsCode.Body)"

	override fun fromJson(reader: JsonReader): FetchSmsCode.Body {
		var userQr: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit null fails here with unexpectedNull, while a missing qr fails
					// later with missingProperty.
					userQr = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("userQr", "qr",
							reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// If qr appears more than once, the last value read is the one used.
		return FetchSmsCode.Body(
				userQr = userQr ?: throw
						com.squareup.moshi.internal.Util.missingProperty("userQr", "qr", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: FetchSmsCode.Body?) {
		if (value == null) {
			// Null bodies are refused; wrap the adapter with nullSafe to allow them.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("qr")
		stringAdapter.toJson(writer, value.userQr)
		writer.endObject()
	}
}

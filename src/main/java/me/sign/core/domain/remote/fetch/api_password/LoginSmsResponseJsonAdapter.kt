/*
 * Reads and writes LoginSmsResponse as a JSON object with one Boolean key, res. Unknown keys are
 * skipped, and res must be present and not null.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginSmsResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<LoginSmsResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("res")

	/**
	 * Looked up for the primitive boolean type, because result is a non-null Boolean.
	 */
	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
			emptySet(), "result")

	override fun toString(): String = "GeneratedJsonAdapter(LoginSmsResponse)"

	override fun fromJson(reader: JsonReader): LoginSmsResponse {
		var result: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A null res is rejected here rather than being stored.
					result = booleanAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("result", "res",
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
		// For example, {"res": true, "extra": 1} gives result = true, while {} throws
		// missingProperty naming result and res.
		return LoginSmsResponse(
				result = result ?: throw
						com.squareup.moshi.internal.Util.missingProperty("result", "res", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: LoginSmsResponse?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("res")
		booleanAdapter.toJson(writer, value.result)
		// The output always has the form {"res": value} with no other keys.
		writer.endObject()
	}
}

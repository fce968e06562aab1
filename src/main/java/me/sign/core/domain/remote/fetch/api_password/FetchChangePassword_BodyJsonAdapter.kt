/*
 * Reads and writes FetchChangePassword.Body as JSON with the keys qr, newp and code. All three
 * fields are non-null strings, so one shared String adapter serves every field. fromJson accepts
 * the keys in any order and skips unknown ones. toJson always emits the three keys in the same
 * order.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FetchChangePassword_BodyJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FetchChangePassword.Body>() {
	/**
	 * Indexes 0, 1 and 2 select the when branches below, so reordering this list without also
	 * changing the branches would put values into the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("qr", "newp", "code")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"qrCode")

	override fun toString(): String = "GeneratedJsonAdapter(FetchChangePassword.Body)"

	override fun fromJson(reader: JsonReader): FetchChangePassword.Body {
		var qrCode: String? = null
		var userPassword: String? = null
		var code: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null for any of the three keys throws here at once, instead
					// of waiting for the missing-property check.
					qrCode = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("qrCode", "qr",
							reader)
				}
				1 -> {
					userPassword = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("userPassword",
							"newp", reader)
				}
				2 -> {
					code = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("code", "code",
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
		// A key absent from the object leaves its local null, which throws missingProperty naming
		// both the Kotlin property and the JSON key, for example userPassword and newp.
		return FetchChangePassword.Body(
				qrCode = qrCode ?: throw
						com.squareup.moshi.internal.Util.missingProperty("qrCode", "qr", reader),
				userPassword = userPassword ?: throw
						com.squareup.moshi.internal.Util.missingProperty("userPassword",
						"newp", reader),
				code = code ?: throw
						com.squareup.moshi.internal.Util.missingProperty("code", "code", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: FetchChangePassword.Body?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("qr")
		stringAdapter.toJson(writer, value.qrCode)
		writer.name("newp")
		stringAdapter.toJson(writer, value.userPassword)
		writer.name("code")
		stringAdapter.toJson(writer, value.code)
		writer.endObject()
	}
}

/*
 * Reads and writes FetchCheckPassword.Body as JSON with the keys qr, pass and psms. fromJson
 * records in a bit mask whether psms was seen. If psms was seen, the public constructor is called
 * directly. If not, the synthetic default-arguments constructor is found by reflection, cached in
 * constructorRef, and called with the mask so Kotlin applies the default for sms. toJson writes
 * all three keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class FetchCheckPassword_BodyJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FetchCheckPassword.Body>() {
	private val options: JsonReader.Options = JsonReader.Options.of("qr", "pass", "psms")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"qrCode")

	/**
	 * Unlike stringAdapter, this adapter lets psms be JSON null, so an explicit null is kept as
	 * null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "sms")

	/**
	 * Volatile so that a constructor found on one thread is visible to other threads. If two
	 * threads race, both only repeat the same reflective lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<FetchCheckPassword.Body>? = null

	override fun toString(): String = "GeneratedJsonAdapter(FetchCheckPassword.Body)"

	override fun fromJson(reader: JsonReader): FetchCheckPassword.Body {
		var qrCode: String? = null
		var userPassword: String? = null
		var sms: String? = null
		// Bit 2 is cleared once "psms" was read, so its default is not applied
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					qrCode = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("qrCode", "qr",
							reader)
				}
				1 -> {
					userPassword = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("userPassword",
							"pass", reader)
				}
				2 -> {
					sms = nullableStringAdapter.fromJson(reader)
					// -5 is -1 with bit 2 cleared (binary ...11111011). Bit 2 stands for the third
					// constructor parameter, sms.
					mask0 = -5
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Bit 2 is the only bit ever cleared, so -5 means psms was present and every value is
		// known, which avoids reflection.
		if (mask0 == -5) {
			return FetchCheckPassword.Body(
					qrCode = qrCode ?: throw
							com.squareup.moshi.internal.Util.missingProperty("qrCode", "qr", reader),
					userPassword = userPassword ?: throw
							com.squareup.moshi.internal.Util.missingProperty("userPassword",
							"pass", reader),
					sms = sms
			)
		} else {
			// Use the synthetic default-arguments constructor so missing fields get their defaults
			val localConstructor: Constructor<FetchCheckPassword.Body> = this.constructorRef
					?: FetchCheckPassword.Body::class.java.getDeclaredConstructor(String::class.java,
							String::class.java, String::class.java, Int::class.javaPrimitiveType,
							com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						this.constructorRef = it
					}
			// The arguments follow the lookup signature: three strings, the mask, then a null
			// marker. With mask -1, the set bit 2 makes the constructor replace sms with its
			// default. A missing qr or pass still throws before the call.
			return localConstructor.newInstance(
					qrCode ?: throw
							com.squareup.moshi.internal.Util.missingProperty("qrCode", "qr", reader),
					userPassword ?: throw
							com.squareup.moshi.internal.Util.missingProperty("userPassword",
							"pass", reader),
					sms,
					mask0,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: FetchCheckPassword.Body?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("qr")
		stringAdapter.toJson(writer, value.qrCode)
		writer.name("pass")
		stringAdapter.toJson(writer, value.userPassword)
		writer.name("psms")
		nullableStringAdapter.toJson(writer, value.sms)
		writer.endObject()
	}
}

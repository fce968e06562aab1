/*
 * Converts between JSON objects and NotificationDataResponse using Moshi's streaming reader and
 * writer. fromJson stores each known key in a nullable local and builds the object only after the
 * whole JSON object is read, so keys may arrive in any order. toJson writes all five keys in one
 * fixed order. The three delegate adapters are resolved from the Moshi instance once, at
 * construction, and reused on every call.
 */
package me.sign.core.domain.remote.fetch.api_notification.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationDataResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<NotificationDataResponse>() {
	/**
	 * The position of each name here is the index selectName returns, so this order must match the
	 * when branches in fromJson (id is 0, through cid at 4).
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "text", "rid", "cid")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
			"id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"textHtml")

	/**
	 * Uses the boxed Int type so JSON null is accepted for rid and cid and comes back as a Kotlin
	 * null.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
			emptySet(), "requestId")

	override fun toString(): String = "GeneratedJsonAdapter(NotificationDataResponse)"

	override fun fromJson(reader: JsonReader): NotificationDataResponse {
		var id: Int? = null
		var type: Int? = null
		var textHtml: String? = null
		var requestId: Int? = null
		var companyId: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A key that is present with a null value fails here with unexpectedNull,
					// which is a different error from a missing id, reported after the loop.
					id = intAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("id", "id",
							reader)
				}
				1 -> {
					type = intAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("type", "type",
							reader)
				}
				2 -> {
					textHtml = stringAdapter.fromJson(reader) ?: throw
							com.squareup.moshi.internal.Util.unexpectedNull("textHtml", "text",
							reader)
				}
				3 -> {
					// There is no null check here, so a null or absent rid leaves requestId null.
					requestId = nullableIntAdapter.fromJson(reader)
				}
				4 -> {
					companyId = nullableIntAdapter.fromJson(reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Any required local still null at this point was never in the JSON, so missingProperty is
		// thrown. A repeated key has already overwritten its earlier value, so the last occurrence
		// wins.
		return NotificationDataResponse(
				id = id ?: throw
						com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
				type = type ?: throw
						com.squareup.moshi.internal.Util.missingProperty("type", "type", reader),
				textHtml = textHtml ?: throw
						com.squareup.moshi.internal.Util.missingProperty("textHtml", "text",
						reader),
				requestId = requestId,
				companyId = companyId
		)
	}

	override fun toJson(writer: JsonWriter, value: NotificationDataResponse?) {
		if (value == null) {
			// A null value is refused outright; callers that need to write null must wrap this
			// adapter with nullSafe.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		intAdapter.toJson(writer, value.id)
		writer.name("type")
		intAdapter.toJson(writer, value.type)
		writer.name("text")
		stringAdapter.toJson(writer, value.textHtml)
		writer.name("rid")
		// Null ids are passed to the nullable adapter as they are rather than being skipped here.
		nullableIntAdapter.toJson(writer, value.requestId)
		writer.name("cid")
		nullableIntAdapter.toJson(writer, value.companyId)
		writer.endObject()
	}
}

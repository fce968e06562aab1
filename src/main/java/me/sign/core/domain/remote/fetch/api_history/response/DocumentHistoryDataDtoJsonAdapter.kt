/*
 * Converts JSON to and from a history entry with seven required fields and one optional field,
 * from. fromJson collects values by option index into nullable locals and tracks in mask0 whether
 * from was present. If it was, the normal constructor is called. Otherwise the Kotlin
 * default-arguments constructor is called by reflection so that from takes its declared default.
 * That constructor is looked up once and cached in a volatile field. toJson writes all eight keys
 * in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Автогенерируемый адаптер для логической сущности [DocumentHistoryDataDto]
 */
public class DocumentHistoryDataDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DocumentHistoryDataDto>() {
	/**
	 * The indices 0 through 7 follow this list. from is index 7, which ties it to bit 7 of mask0.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("name", "hash",
			"date", "fid", "icon", "factive", "pdf", "from")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
			emptySet(), "name")

	/**
	 * One Int adapter handles fid, factive and pdf.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
			"id")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
			emptySet(), "from")

	/**
	 * Caches the reflective constructor. If threads race on it, each lookup finds the same
	 * constructor, so a race only repeats the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<DocumentHistoryDataDto>? = null

	override fun fromJson(reader: JsonReader): DocumentHistoryDataDto {
		var name: String? = null
		var hash: String? = null
		var date: String? = null
		var id: Int? = null
		var iconType: String? = null
		var isTrack: Int? = null
		var pdf: Int? = null
		var from: String? = null
		// All bits start set. Clearing bit 7 records that from was supplied, so its default is not
		// needed.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Неизвестное свойство для пропуска.
					reader.skipName()
					reader.skipValue()
				}
				0 -> name = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("name", "name", reader)
				1 -> hash = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("hash", "hash", reader)
				2 -> date = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("date", "date", reader)
				3 -> id = intAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("id", "fid", reader)
				4 -> iconType = stringAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("iconType", "icon", reader)
				5 -> isTrack = intAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("isTrack", "factive", reader)
				6 -> pdf = intAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("pdf", "pdf", reader)
				// An explicit null for from is accepted here, unlike the other keys. -129 is every
				// bit except bit 7 (value 128), so -1 and -129 gives -129.
				7 -> {
					from = nullableStringAdapter.fromJson(reader)
					// Параметр со значением по умолчанию: снимаем его бит в маске.
					mask0 = mask0 and -129
				}
			}
		}
		reader.endObject()
		// mask0 equals -129 only when the from key was read. If from was absent, it stays -1.
		if (mask0 == -129) {
			// Все параметры со значениями по умолчанию заданы, вызываем основной конструктор.
			return DocumentHistoryDataDto(
				name = name ?: throw Util.missingProperty("name", "name", reader),
				hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
				date = date ?: throw Util.missingProperty("date", "date", reader),
				id = id ?: throw Util.missingProperty("id", "fid", reader),
				iconType = iconType ?: throw Util.missingProperty("iconType", "icon", reader),
				isTrack = isTrack ?: throw Util.missingProperty("isTrack", "factive", reader),
				pdf = pdf ?: throw Util.missingProperty("pdf", "pdf", reader),
				from = from
			)
		} else {
			// Рефлексивный вызов метода конструктора с учетом значений параметров по умолчанию.
			@Suppress("UNCHECKED_CAST")
			var localConstructor: Constructor<DocumentHistoryDataDto>? =
					this.constructorRef
			// The parameter list matches the default-arguments constructor: the eight property
			// types, then an int mask and the marker class.
			if (localConstructor == null) {
				localConstructor =
						DocumentHistoryDataDto::class.java.getDeclaredConstructor(String::class.java,
						String::class.java, String::class.java, Int::class.javaPrimitiveType,
						String::class.java, Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER)
				this.constructorRef = localConstructor
			}
			// Passing mask0 as -1 leaves bit 7 set, so the constructor substitutes the default
			// null for from. The trailing null fills the marker parameter. Required fields are
			// still checked before the call.
			return localConstructor.newInstance(
					name ?: throw Util.missingProperty("name", "name", reader),
					hash ?: throw Util.missingProperty("hash", "hash", reader),
					date ?: throw Util.missingProperty("date", "date", reader),
					id ?: throw Util.missingProperty("id", "fid", reader),
					iconType ?: throw Util.missingProperty("iconType", "icon", reader),
					isTrack ?: throw Util.missingProperty("isTrack", "factive", reader),
					pdf ?: throw Util.missingProperty("pdf", "pdf", reader),
					from,
					mask0,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: DocumentHistoryDataDto?) {
		if(value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("hash")
		stringAdapter.toJson(writer, value.hash)
		writer.name("date")
		stringAdapter.toJson(writer, value.date)
		writer.name("fid")
		intAdapter.toJson(writer, value.id)
		writer.name("icon")
		stringAdapter.toJson(writer, value.iconType)
		writer.name("factive")
		intAdapter.toJson(writer, value.isTrack)
		writer.name("pdf")
		intAdapter.toJson(writer, value.pdf)
		// from is written through the nullable adapter, so a null value goes to the writer as null
		// instead of throwing.
		writer.name("from")
		nullableStringAdapter.toJson(writer, value.from)
		writer.endObject()
	}

	override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("DocumentHistoryDataDto").append(')') }
}

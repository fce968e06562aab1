/*
 * Converts FileStorage to and from a JSON object with the keys path, duration and size. path is
 * required; duration and size may be missing and then take their constructor defaults. When
 * reading, mask0 records which defaulted fields were present. When both are present, the plain
 * constructor is used; otherwise a reflective default-argument constructor is used, looked up once
 * and cached. Writing always emits all three keys.
 */
package me.sign.utils.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class FileStorageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FileStorage>() {

    /**
     * The key order sets the indices 0, 1 and 2 that selectName returns below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "duration", "size")

    private val pathAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "path")

    private val durationAdapter: JsonAdapter<StorageDurationOption> =
        moshi.adapter<StorageDurationOption>(
            StorageDurationOption::class.java, emptySet(), "duration"
        )

    private val sizeAdapter: JsonAdapter<StorageSizeOption> =
        moshi.adapter<StorageSizeOption>(
            StorageSizeOption::class.java,
            emptySet(),
            "size"
        )

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FileStorage>? = null

    override fun fromJson(reader: JsonReader): FileStorage {
        var path: String? = null
        var durationOption: StorageDurationOption? = null
        var sizeOption: StorageSizeOption? = null
        // All bits start set; bit value 2 stands for duration and 4 for size, and each is cleared
        // when its key is read. path has no default, so its bit is never cleared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here; a missing key leaves path null and throws
                    // missingProperty later.
                    path = pathAdapter.fromJson(reader)
                        ?: throw unexpectedNull("path", "path", reader)
                }

                1 -> {
                    durationOption = durationAdapter.fromJson(reader)
                        ?: throw unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    sizeOption = sizeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("size", "size", reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped instead of failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 2 and 4 cleared is -7, so this branch runs only when both duration and size
        // were read, e.g. {"path":"a","duration":"ONE_YEAR","size":"ONE_GB"}.
        if (mask0 == -7) {
            return FileStorage(
                path = path ?: throw missingProperty("path", "path", reader),
                duration = durationOption as StorageDurationOption,
                size = sizeOption as StorageSizeOption,
            )
        } else {
            // For {"path":"a"} mask0 stays -1, and the still-set bits tell the default-argument
            // constructor to fill in UNLIMITED_STORAGE_DURATION and UNLIMITED_STORAGE_SIZE; with
            // only duration given, mask0 is -3 and only size is defaulted.
            @Suppress("UNCHECKED_CAST") // slow path
            val currentConstructor = constructorRef ?: FileStorage::class.java.getDeclaredConstructor(
                String::class.java,
                StorageDurationOption::class.java,
                StorageSizeOption::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java,
            ).also {
                constructorRef = it
            }
            // The final null fills the DefaultConstructorMarker parameter.
            return currentConstructor.newInstance(
                path ?: throw missingProperty("path", "path", reader),
                durationOption,
                sizeOption,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FileStorage?) {
        // A null value is rejected; writing nullable values needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are always written, so reading this output back uses the fast constructor
        // path.
        writer.beginObject()
        writer.name("path")
        pathAdapter.toJson(writer, value.path)

        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)

        writer.name("size")
        sizeAdapter.toJson(writer, value.size)

        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of the string: 20 for "GeneratedJsonAdapter", 11 for
        // "FileStorage" and 2 for the brackets.
        return buildString(33) { append("GeneratedJsonAdapter(FileStorage)") }
    }
}

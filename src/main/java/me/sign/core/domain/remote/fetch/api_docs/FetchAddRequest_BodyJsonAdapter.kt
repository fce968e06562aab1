/*
 * Converts FetchAddRequest.Body to and from JSON keyed qr, files, guid, company and keys; qr and
 * company differ from their property names. fromJson collects values in any order and records in
 * mask0 which of the defaulted parameters, guid and companyId, were present. If both were present,
 * it calls the primary constructor. Otherwise it calls the Kotlin default-argument constructor,
 * which takes an extra bitmask and a marker. That constructor is found once by reflection and
 * cached in constructorRef. toJson writes all five keys.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchAddRequest_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchAddRequest.Body>() {
    /**
     * selectName returns qr 0, files 1, guid 2, company 3, keys 4. Separately, guid and companyId
     * are constructor parameters 2 and 3, which is why their mask bits are 4 and 8.
     */
    private val options: Options = Options.of("qr", "files", "guid", "company", "keys")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "userQr")

    private val filesAdapter: JsonAdapter<List<FetchAddRequest.FileDTO>> =
        moshi.adapter<List<FetchAddRequest.FileDTO>>(
            Types.newParameterizedType(
                List::class.java,
                FetchAddRequest.FileDTO::class.java
            ), emptySet(), "files"
        )

    private val guidAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "guid")

    /**
     * The result of fromJson is nullable, so the read below uses the elvis operator to turn a JSON
     * null into an error instead of a default.
     */
    private val companyIdAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "companyId")

    private val keysAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "keys"
    )

    @Volatile
    private var constructorRef: Constructor<FetchAddRequest.Body>? = null

    public override fun toString(): String {
        return "GeneratedJsonAdapter(FetchAddRequest.Body)".toString()
    }

    public override fun fromJson(reader: JsonReader): FetchAddRequest.Body {
        var userQr: String? = null
        var files: List<FetchAddRequest.FileDTO>? = null
        var guid: String? = null
        var companyId = 0
        var keys: List<String>? = null
        // With every bit set, each defaulted parameter still takes its default. Each bit cleared
        // below marks a parameter that the JSON supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userQr = this.stringAdapter.fromJson(reader)
                    if (userQr == null) {
                        throw Util.unexpectedNull(
                            "userQr",
                            "qr",
                            reader
                        )
                    }
                }
                1 -> {
                    files = this.filesAdapter.fromJson(reader)
                    if (files == null) {
                        throw Util.unexpectedNull("files", "files", reader)
                    }
                }
                2 -> {
                    guid = this.guidAdapter.fromJson(reader)
                    // The bit is cleared even when guid is an explicit JSON null, so null is
                    // passed as a real value; that equals the default anyway.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    companyId = this.companyIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("companyId", "company", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    keys = this.keysAdapter.fromJson(reader)
                    if (keys == null) {
                        throw Util.unexpectedNull("keys", "keys", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both defaulted parameters (guid, companyId) were present in the JSON
        if (mask0 == -13) {
            if (userQr == null) {
                throw Util.missingProperty("userQr", "qr", reader)
            }
            if (files == null) {
                throw Util.missingProperty("files", "files", reader)
            }
            if (keys == null) {
                throw Util.missingProperty("keys", "keys", reader)
            }
            return FetchAddRequest.Body(
                userQr,
                files,
                guid,
                companyId,
                keys
            )
        }
        // Otherwise use the synthetic constructor that fills in the defaults
        val localConstructor: Constructor<FetchAddRequest.Body> = this.constructorRef
            ?: FetchAddRequest.Body::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The constructor is resolved before these checks, so a body missing a required key still
        // performs the reflective lookup before it fails.
        if (userQr == null) {
            throw Util.missingProperty("userQr", "qr", reader)
        }
        if (files == null) {
            throw Util.missingProperty("files", "files", reader)
        }
        if (keys == null) {
            throw Util.missingProperty("keys", "keys", reader)
        }
        // mask0 tells the constructor which defaults to apply. With company present but guid
        // absent, mask0 is -1 and not 8, which is -9. Bit 4 stays set, so guid gets its default
        // null. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            userQr,
            files,
            guid,
            java.lang.Integer.valueOf(companyId),
            keys,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FetchAddRequest.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // guid and company are written every time, so a body built with defaults still emits guid
        // (through guidAdapter, even when null) and company 0.
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value_.userQr)
        writer.name("files")
        this.filesAdapter.toJson(writer, value_.files)
        writer.name("guid")
        this.guidAdapter.toJson(writer, value_.guid)
        writer.name("company")
        this.companyIdAdapter.toJson(writer, value_.companyId)
        writer.name("keys")
        this.keysAdapter.toJson(writer, value_.keys)
        writer.endObject()
    }
}

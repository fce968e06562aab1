/*
 * Moshi adapter that reads and writes AddFragment2Response. fromJson matches each key against
 * options, decodes the known keys with their field adapters and skips unknown ones, while mask0
 * records which defaulted fields were present. It then calls the primary constructor if both
 * optional keys were seen, and otherwise calls the synthetic defaults constructor. toJson writes
 * all three keys, null values included.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

public class AddFragment2ResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddFragment2Response>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "need_load_more",
        "noreq_info",
        "req_info"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "needLoadMore")

    private val noreqInfoAdapter: JsonAdapter<FileNoreqResponse?> =
        moshi.adapter(FileNoreqResponse::class.java, emptySet(), "noreqInfo")

    private val reqInfoAdapter: JsonAdapter<DocumentDto?> =
        moshi.adapter(DocumentDto::class.java, emptySet(), "reqInfo")

    /**
     * The synthetic constructor is looked up by reflection once and cached; Volatile makes the
     * stored value visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructor: Constructor<AddFragment2Response>? = null

    public override fun fromJson(reader: JsonReader): AddFragment2Response {
        var needLoadMore: Boolean? = null
        var noreqInfo: FileNoreqResponse? = null
        var reqInfo: DocumentDto? = null
        // A cleared bit marks a defaulted parameter that was present: bit 1 is noreqInfo and bit 2
        // is reqInfo, while bit 0 stays set because needLoadMore has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    needLoadMore = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for the flag fails here, and a missing key fails later
                    // when the object is built.
                    if (needLoadMore == null) {
                        throw Util.unexpectedNull(
                            "needLoadMore", "need_load_more",
                            reader
                        )
                    }
                }

                1 -> {
                    noreqInfo = noreqInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    reqInfo = reqInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, so both optional keys were present, for example
        // {"need_load_more":true,"noreq_info":null,"req_info":{...}}, and plain construction is
        // enough.
        return if (mask0 == -7) {
            AddFragment2Response(
                needLoadMore = needLoadMore
                    ?: throw Util.missingProperty("needLoadMore", "need_load_more", reader),
                noreqInfo = noreqInfo,
                reqInfo = reqInfo
            )
        } else {
            // The defaults constructor receives mask0, so each parameter whose bit is still set
            // gets its default of null; the trailing null fills the marker parameter.
            val localConstructor: Constructor<AddFragment2Response> =
                this.constructor
                    ?: AddFragment2Response::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        FileNoreqResponse::class.java,
                        DocumentDto::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructor = it
                    }
            localConstructor.newInstance(
                needLoadMore
                    ?: throw Util.missingProperty("needLoadMore", "need_load_more", reader),
                noreqInfo,
                reqInfo,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: AddFragment2Response?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject(); writer.name("need_load_more")
        booleanAdapter.toJson(writer, value.needLoadMore)
        writer.name("noreq_info")
        noreqInfoAdapter.toJson(writer, value.noreqInfo)
        writer.name("req_info")
        reqInfoAdapter.toJson(writer, value.reqInfo)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(AddFragment2Response)"
    }
}

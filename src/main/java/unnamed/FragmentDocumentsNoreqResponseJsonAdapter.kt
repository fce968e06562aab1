/*
 * Moshi adapter for FragmentDocumentsNoreqResponse. fromJson reads only the res key through a list
 * adapter, skips any other key, and fails if res is null or absent. toJson writes the single res
 * key.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FragmentDocumentsNoreqResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FragmentDocumentsNoreqResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    /**
     * The adapter is built for the parameterized type List<FileNoreqResponse>, so Moshi decodes
     * each element with its FileNoreqResponse adapter.
     */
    private val listAdapter: JsonAdapter<List<FileNoreqResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FileNoreqResponse::class.java),
        emptySet(),
        "res"
    )

    public override fun fromJson(reader: JsonReader): FragmentDocumentsNoreqResponse {
        var res: List<FileNoreqResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An empty array is accepted; only a JSON null here or a missing key is
                    // rejected.
                    res = listAdapter.fromJson(reader)
                    if (res == null) {
                        throw Util.unexpectedNull("res", "res", reader)
                    }
                }
            }
        }
        reader.endObject()
        return FragmentDocumentsNoreqResponse(
            res = res ?: throw Util.missingProperty("res", "res", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: FragmentDocumentsNoreqResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject(); writer.name("res")
        listAdapter.toJson(writer, value.res)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(FragmentDocumentsNoreqResponse)"
    }
}

/*
 * Moshi-mapped file entry with a hash, a numeric fid and a name; hashCode and toString are
 * overridden to start from fid.
 */
package unnamed

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileNoreqResponse(val hash: String, val fid: Int, val name: String) {
    override fun hashCode(): Int {
        var result = fid.hashCode()
        result = result * 31 + hash.hashCode()
        return result * 31 + name.hashCode()
    }

    override fun toString(): String = "FileNoreqResponse(fid=$fid, hash=$hash, name=$name)"
}

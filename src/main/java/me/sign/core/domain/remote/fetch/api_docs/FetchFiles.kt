/*
 * Groups the request bodies for uploading files. One form sends whole files as name-and-content
 * pairs; the others send one numbered fragment at a time with the file hash, the fragment count,
 * the company and a list of keys.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchFiles {

    /**
     * Has the same fields and defaults as UploadFileFragmentsBody. guid and description default to
     * null and noreq to true, so callers may leave them out.
     */
    @JsonClass(generateAdapter = true)
    data class AddFragment2Body(
        val qr: String,
        val filename: String,
        val fileHash: String,
        val fragmentId: Int,
        val fragmentCount: Int,
        val guid: String? = null,
        val companyId: Int,
        val keys: List<String>,
        val description: String? = null,
        val noreq: Boolean = true,
        val fragmentContent: String
    )

    /**
     * One whole file as a name plus its content as a string; it is used as an entry of
     * UploadFilesBody.files.
     */
    @JsonClass(generateAdapter = true)
    data class FileBody(
        val name: String,
        val file: String
    )

    /**
     * fragmentId and fragmentCount place this fragment within the file identified by filename and
     * fileHash; fragmentContent carries that fragment's data.
     */
    @JsonClass(generateAdapter = true)
    data class UploadFileFragmentsBody(
        val qr: String,
        val filename: String,
        val fileHash: String,
        val fragmentId: Int,
        val fragmentCount: Int,
        val guid: String? = null,
        val companyId: Int,
        val keys: List<String>,
        val description: String? = null,
        val noreq: Boolean = true,
        val fragmentContent: String
    )

    /**
     * companyId defaults to 0.
     */
    @JsonClass(generateAdapter = true)
    data class UploadFilesBody(
        val qr: String,
        val files: List<FileBody>,
        val companyId: Int = 0,
        val userPhone: String? = null,
        val description: String? = null
    )
}

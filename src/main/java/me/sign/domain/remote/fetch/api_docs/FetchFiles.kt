/*
 * Holds the request bodies for sending files, each annotated so Moshi generates a JSON adapter for
 * it. FileBody pairs a name with file content, and UploadFilesBody sends several files under one
 * qr. The two fragment bodies have identical fields, each describing one piece of a file split
 * into fragmentCount pieces.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchFiles {
    @JsonClass(generateAdapter = true)
    data class FileBody(val name: String, val file: String)

    /**
     * When omitted, companyId becomes 0 and userPhone and description stay null.
     */
    @JsonClass(generateAdapter = true)
    data class UploadFilesBody(
        val qr: String,
        val files: List<String>,
        val companyId: Int = 0,
        val userPhone: String? = null,
        val description: String? = null // Доп описание файла
    )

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
}

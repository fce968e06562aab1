package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

/**
 * sid and mrid are optional: a null and an absent key both give null. Only qr is required.
 */
class FetchDocuments {
    /**
     * Body для сервиса
     * @param userQr Client ID. QR код клиента
     * @param docToSignIdFromPush Sid ID документа из пуха
     * @param docsToSignGroupUUIDFromPush Mrid ИД группы swq документов из пуха
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val docToSignIdFromPush: Int?,
        val docsToSignGroupUUIDFromPush: String?,
    )
}

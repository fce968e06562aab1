/*
 * Holds one document record that Moshi reads from JSON and that Parcelize lets travel in Android
 * bundles; four properties take their JSON key from @Json instead of their own name.
 */
package me.sign.core.domain.remote.fetch.api_docs.response.dto

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Properties with defaults may be absent from the JSON, and the generated adapter then falls back
 * to these values.
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class DocumentDto(
    public val name: String,
    public val multiname: String? = "",
    public val hash: String,
    @Json(name = "group")
    public val groups: List<String>,
    @Json(name = "from_hash")
    public val fromHash: String?,
    public val id: Int,
    public val kids: List<Int>,
    public val fid: Int = 0,
    public val factive: Int = 0,
    @Json(name = "date")
    public val creationTimeInUnix: Long,
    public val company: Int = 0,
    @Json(name = "returl")
    public val retUrl: String? = null,
    public val from: String? = null,
    public val to: String? = null
) : Parcelable

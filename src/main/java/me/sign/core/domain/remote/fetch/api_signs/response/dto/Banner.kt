/*
 * Banner entry with an image source read from JSON key "image", a link and a duration, parsed by
 * Moshi and Parcelable between Android components.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Banner(
    @param:Json(name = "image")
    val imageSource: String,
    val link: String,
    val duration: Int,
) : Parcelable

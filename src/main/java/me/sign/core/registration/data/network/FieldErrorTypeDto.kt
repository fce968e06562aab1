/*
 * Names the kinds of field error the app tells apart, with UNKNOWN as the catch-all. @Keep keeps
 * the enum and its constants through code shrinking.
 */
package me.sign.core.registration.data.network

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Keep
enum class FieldErrorTypeDto {
    FIELD_MISSING,

    FIELD_VALUE_EXISTS,

    FIELD_VALUE_WRONG_LENGTH,

    UNKNOWN;

    class Adapter {
        @ToJson
        fun toJson(type: FieldErrorTypeDto): String = type.toString()

        @FromJson
        fun toJson(json: String): FieldErrorTypeDto {
            return when(json) {
                "value_error.missing" -> FIELD_MISSING
                "value_error.exists" -> FIELD_VALUE_EXISTS
                "value_error.any_str.min_length" -> FIELD_VALUE_WRONG_LENGTH
                else -> UNKNOWN
            }
        }
    }
}

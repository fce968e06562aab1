/*
 * Lists the kinds of field validation error and converts wire strings into them, mapping any
 * unrecognised string to UNKNOWN so that an unlisted error string does not fail decoding.
 */
package me.sign.registration.data.network

import androidx.annotation.Keep

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Keep
enum class FieldErrorTypeDto {
    /**
     * Поле не предоставлено
     */
    FIELD_MISSING,

    /**
     * Такое значение поля уже существует
     */
    FIELD_VALUE_EXISTS,

    /**
     * Неправильная длина
     */
    FIELD_VALUE_WRONG_LENGTH,

    /**
     * В остальных случаях
     */
    UNKNOWN,
    ;

    internal class Adapter {
        /**
         * Writes the constant's name, for example "FIELD_VALUE_EXISTS", not the wire string it was
         * read from.
         */
        @ToJson
        fun toJson(type: FieldErrorTypeDto): String = type.toString()

        @FromJson
        fun toJson(json: String) = when (json) {
            "value_error.exists" -> FIELD_VALUE_EXISTS
            "value_error.missing" -> FIELD_MISSING
            "value_error.any_str.min_length" -> FIELD_VALUE_WRONG_LENGTH
            else -> UNKNOWN
        }
    }
}

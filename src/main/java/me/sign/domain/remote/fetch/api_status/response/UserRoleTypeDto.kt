/*
 * Defines user role types and a Moshi adapter that converts them to and from lowercase JSON
 * strings.
 */
package me.sign.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import java.util.Locale

@Keep
enum class UserRoleTypeDto {
    PHYSICAL_PERSON,
    INDIVIDUAL_ENTREPRENEUR,
    COMPANY,
    UNKNOWN;


    class Adapter {
        @FromJson
        fun fromJson(typeJson: String): UserRoleTypeDto {
            // Only these three strings are accepted; any other string throws JsonDataException, so
            // UNKNOWN is never produced from JSON.
            return when (typeJson) {
                "person" -> PHYSICAL_PERSON
                "individual" -> INDIVIDUAL_ENTREPRENEUR
                "company" -> COMPANY
                else -> throw JsonDataException("Неизвестный тип роли для пользователя: $typeJson")
            }
        }

        @ToJson
        fun toJson(type: UserRoleTypeDto): String {
            // This writes the enum name lowercased with the device's default locale, so COMPANY
            // becomes "company".
            return type.name.lowercase(Locale.getDefault())
        }
    }
}

package me.sign.core.domain.remote.fetch.api_status.response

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
        /**
         * Only these three strings are accepted; anything else throws, so parsing never yields
         * UNKNOWN.
         */
        @FromJson
        fun fromJson(typeJson: String): UserRoleTypeDto = when (typeJson) {
            "person" -> UserRoleTypeDto.PHYSICAL_PERSON
            "individual" -> UserRoleTypeDto.INDIVIDUAL_ENTREPRENEUR
            "company" -> UserRoleTypeDto.COMPANY
            else -> throw JsonDataException("Неизвестный тип роли для пользователя: $typeJson")
        }

        /**
         * The output is the constant name lowercased with the default locale, e.g. COMPANY gives
         * "company".
         */
        @ToJson
        fun toJson(type: UserRoleTypeDto): String = type.name.lowercase(Locale.getDefault())
    }
}

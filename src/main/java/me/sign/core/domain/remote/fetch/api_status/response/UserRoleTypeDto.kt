/*
 * Maps the role strings person, individual and company to enum constants through an adapter object
 * whose @FromJson and @ToJson methods Moshi uses once an instance is added to its builder.
 */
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
         * Matching is exact and case-sensitive, and any other string throws JsonDataException, so
         * fromJson never yields UNKNOWN.
         */
        @FromJson
        fun fromJson(typeJson: String): UserRoleTypeDto = when (typeJson) {
            "person" -> UserRoleTypeDto.PHYSICAL_PERSON
            "individual" -> UserRoleTypeDto.INDIVIDUAL_ENTREPRENEUR
            "company" -> UserRoleTypeDto.COMPANY
            else -> throw JsonDataException("Неизвестный тип роли для пользователя: $typeJson")
        }

        /**
         * The output is the string fromJson accepts for the role, e.g. COMPANY gives
         * "company"; UNKNOWN gives its constant name lowercased.
         */
        @ToJson
        fun toJson(type: UserRoleTypeDto): String = when (type) {
            UserRoleTypeDto.PHYSICAL_PERSON -> "person"
            UserRoleTypeDto.INDIVIDUAL_ENTREPRENEUR -> "individual"
            UserRoleTypeDto.COMPANY -> "company"
            UserRoleTypeDto.UNKNOWN -> type.name.lowercase(Locale.ROOT)
        }
    }
}

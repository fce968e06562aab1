/*
 * A Moshi adapter pair that turns a role number into UserRoleTypeDto by ordinal and back; it
 * applies only where a type is annotated with IntUserRole.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson

/**
 * Marks a role type that travels as its number (the ordinal of UserRoleTypeDto).
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IntUserRole {

    class IntAdapter {
        /**
         * A number outside the ordinal range, such as -1, throws JsonDataException instead of
         * returning null.
         */
        @FromJson
        @IntUserRole
        fun fromJson(typeAsInt: Int): UserRoleTypeDto =
            UserRoleTypeDto.values().getOrNull(typeAsInt)
                ?: throw JsonDataException("Неизвестный тип роли для пользователя: $typeAsInt")

        @ToJson
        fun toJson(@IntUserRole type: UserRoleTypeDto): Int = type.ordinal
    }
}

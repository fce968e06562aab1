/*
 * Converts the status string to and from the enum for Moshi: reading uppercases it in the US
 * locale and looks up the constant, and writing emits the lowercase name.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Locale

@Keep
enum class UserStatusDto {
    ACTIVATED,

    APPROVED,

    REJECTED,

    CREATED;

    internal class UserStatusAdapter {

        @FromJson
        fun fromJson(userStatus: String): UserStatusDto {
            // Any string whose uppercase form is not one of the four names makes valueOf throw
            // IllegalArgumentException, which fails the whole parse.
            return UserStatusDto.valueOf(
                value = userStatus.uppercase(Locale.US)
            )
        }

        @ToJson
        fun toJson(userStatus: UserStatusDto): String {
            return userStatus.name.lowercase(Locale.US)
        }

    }
}

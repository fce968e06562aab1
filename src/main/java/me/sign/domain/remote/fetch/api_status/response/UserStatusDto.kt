/*
 * Lists the user statuses a response can carry, along with a Moshi adapter that maps them to and
 * from lowercase JSON strings.
 */
package me.sign.domain.remote.fetch.api_status.response

import androidx.annotation.Keep

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.Locale

@Keep
enum class UserStatusDto {
    ACTIVATED,
    APPROVED,
    REJECTED,
    CREATED
    ;

    class UserStatusAdapter {

        @FromJson
        fun fromJson(userStatus: String): UserStatusDto {
            // The input is upper-cased with Locale.US, so "approved" becomes APPROVED. Any other
            // word makes valueOf throw IllegalArgumentException.
            return UserStatusDto.valueOf(
                userStatus.uppercase(Locale.US)
            )
        }

        @ToJson
        fun toJson(userStatus: UserStatusDto): String {
            return userStatus.name.lowercase(Locale.US)
        }
    }
}

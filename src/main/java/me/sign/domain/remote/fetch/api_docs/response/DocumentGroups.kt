package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson

/**
 * This qualifier marks fields that go through DocumentGroupsAdapter instead of the default List
 * adapter.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DocumentGroups {
    class DocumentGroupsAdapter {
        // The value may arrive as an array or as a number; anything but an array becomes an empty list
        @DocumentGroups
        @FromJson
        fun fromJson(jsonAsArrayOrNumber: Any): List<String> =
            if (jsonAsArrayOrNumber is List<*>) {
                jsonAsArrayOrNumber as List<String>
            } else {
                emptyList()
            }

        /**
         * This always writes an array, so a number read in comes back out as an empty array.
         */
        @ToJson
        fun toJson(@DocumentGroups groups: List<String>): List<String> = groups

    }
}

/*
 * Marks List<String> properties whose JSON value may be an array or some other value, such as a
 * number. DocumentGroupsAdapter passes an array through as the list and maps anything else, for
 * example 3, to an empty list; writing returns the list unchanged.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DocumentGroups {

    class DocumentGroupsAdapter {

        @FromJson
        @DocumentGroups
        fun fromJson(jsonAsArrayOrNumber: Any): List<String> {
            return if (jsonAsArrayOrNumber is List<*>) {
                @Suppress("UNCHECKED_CAST")
                jsonAsArrayOrNumber as List<String>
            } else {
                listOf()
            }
        }

        @ToJson
        fun toJson(@DocumentGroups groups: List<String>) = groups
    }
}

/*
 * Exposes the groups list of a DocumentDto as a property reference; get casts the receiver to
 * DocumentDto and returns its groups.
 */
package items

import kotlin.jvm.internal.PropertyReference1Impl

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

object DocumentGroupsProperty : PropertyReference1Impl(DocumentDto::class.java, "groups", "getGroups()Ljava/util/List;", 0) {
    override fun get(obj: Any?): Any? {
        return ((obj as DocumentDto).groups)
    }
}

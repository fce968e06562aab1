package items

import kotlin.jvm.internal.s_2

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

object DocumentGroupsProperty : s_2(DocumentDto::class.java, "groups", "getGroups()Ljava/util/List;") {
    override fun get(obj: Any?): Any? {
        // Reads the groups list of a DocumentDto; any other receiver throws ClassCastException.
        return ((obj as DocumentDto).groups)
    }
}

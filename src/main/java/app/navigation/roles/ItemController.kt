/*
 * A Groupie adapter holding one row per role, each built with the user's released keys. Item
 * clicks go to DelegatingCallback kind 17 together with this adapter.
 */
package app.navigation.roles

import app.documents.picker.DelegatingCallback
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import items.NavigationHeaderUserRoleItem
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey

/**
 * The drawer header's list of the user's other roles: one row per role with the keys of its
 * company. A tap hands the role's term to model.
 */
class ItemController(
    roles: List<Any>,
    releasedKeys: List<EncryptedReleasedKey>,
    val model: (Any?) -> Any?
) : GroupAdapter<GroupieViewHolder>() {
    init {
        // Each row gets its own copy of the key list, so the rows and the caller never share a
        // list. A role that is not a UserTermDto throws ClassCastException.
        addAll(roles.map { NavigationHeaderUserRoleItem(it as UserTermDto, ArrayList(releasedKeys)) })
        setOnItemClickListener(DelegatingCallback(17, this))
    }
}

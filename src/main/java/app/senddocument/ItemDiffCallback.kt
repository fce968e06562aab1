/*
 * Compares old and new list entries for a list diff, and kind chooses how the entries are read:
 * kind 0 as SendDocumentItem, any other kind as ProfileListItem. Entries are matched by document
 * name or by userId. getChangePayload returns string keys naming the changed fields, and
 * DocumentViewHolder.bind reads the kind 0 keys.
 */
package app.senddocument

import app.diff.BaseDiffCallback
import app.profile.items.ProfileListItem

class ItemDiffCallback(
    val oldList: ArrayList<Any>,
    val newList: ArrayList<Any>,
    val kind: Int
) : BaseDiffCallback(oldList, newList) {

    /**
     * Returns a list that may be empty but is never null. Example: a document with a changed load
     * state and the same Uri gives only key_load_state_changed. A document with both changed gives
     * both keys, in that order.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        when (kind) {
            0 -> {
                val oldEntry = oldList.get(oldItemPosition) as SendDocumentItem
                val newEntry = newList.get(newItemPosition) as SendDocumentItem
                val diffBundle = ArrayList<String>()
                val statesStatements = oldEntry.loadState != newEntry.loadState
                if (statesStatements) diffBundle.add("key_load_state_changed")
                val urisStatements = oldEntry.uri != newEntry.uri
                if (urisStatements) diffBundle.add("key_uri_changed")
                return diffBundle
            }

            else -> {
                val oldEntry = oldList.get(oldItemPosition) as ProfileListItem
                val newEntry = newList.get(newItemPosition) as ProfileListItem
                val diffBundle = ArrayList<String>()
                val statesStatements =
                    oldEntry.isItemSwitchedForDeletion != newEntry.isItemSwitchedForDeletion
                if (statesStatements) diffBundle.add("key_switched")
                val isActiveStatements = oldEntry.isCurrentlyActiveUser != newEntry.isCurrentlyActiveUser
                if (isActiveStatements) diffBundle.add("key_is_active")
                return diffBundle
            }
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (kind) {
            0 -> {
                val oldEntry = oldList.get(oldItemPosition) as SendDocumentItem
                val newEntry = newList.get(newItemPosition) as SendDocumentItem
                // Identity is the name alone, so two documents that share a name count as the same
                // row.
                val willTheyBeDuplicate = oldEntry.name != newEntry.name
                return !willTheyBeDuplicate
            }

            else -> {
                val oldEntry = oldList.get(oldItemPosition) as ProfileListItem
                val newEntry = newList.get(newItemPosition) as ProfileListItem
                // Profile entries count as the same row when their userId values are equal.
                val willTheyBeDuplicate = oldEntry.userId != newEntry.userId
                return !willTheyBeDuplicate
            }
        }
    }
}

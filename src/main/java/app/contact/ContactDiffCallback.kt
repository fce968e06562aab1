/*
 * Compares two item lists for DiffUtil in one of two modes, where mode 0 handles contact rows and
 * any other mode handles DocumentDataItem rows, each with its own payload.
 */
package app.contact

import app.diff.BaseDiffCallback
import app.document.view.DocumentDataItem

internal class ContactDiffCallback(
    val oldList: List<Any>,
    val newList: List<Any>,
    private val mode: Int
) : BaseDiffCallback(oldList, newList) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (mode) {
            0 -> {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]

                // A change in isSelectedDuplicate makes the rows count as different items, so
                // DiffUtil reports a removal and an insertion instead of a change; other item
                // types fall back to equals.
                if (oldItem is SignMeContactKey && newItem is SignMeContactKey) {
                    oldItem.item.name == newItem.item.name &&
                            oldItem.isSelectedDuplicate == newItem.isSelectedDuplicate
                } else {
                    oldItem == newItem
                }
            }
            else -> {
                // In this mode every element must be a DocumentDataItem, or the cast throws
                // ClassCastException.
                val oldItem = oldList[oldItemPosition] as DocumentDataItem
                val newItem = newList[newItemPosition] as DocumentDataItem

                oldItem.name == newItem.name
            }
        }

    }


    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return when (mode) {
            0 -> {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]

                if (oldItem is SignMeContactKey && newItem is SignMeContactKey) {
                    // Unit is a non-null payload for SignMeContactKey pairs; null means there is
                    // no payload.
                    Unit
                } else {
                    null
                }
            }
            else -> {
                val oldItem = oldList[oldItemPosition] as DocumentDataItem
                val newItem = newList[newItemPosition] as DocumentDataItem

                // Example: a changed loadState with an equal dto gives ["key_load_state_changed"];
                // if neither differs the list is empty, not null.
                val payloads = ArrayList<String>()
                if (oldItem.loadState != newItem.loadState) payloads.add("key_load_state_changed")
                if (oldItem.dto != newItem.dto) payloads.add("key_dto_changed")
                payloads
            }
        }

    }

}

/*
 * A section that lets SelectionTracker read its current child groups as a list.
 */
package app.ui.adapters

import com.xwray.groupie.Group
import com.xwray.groupie.Section

/** The section of a documents list; items are the rows it holds now. */
class ItemsHolder : Section() {
    val items: List<Group> get() = groups
}

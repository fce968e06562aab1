/*
 * Comparator whose mode picks how the elements and source are cast; a wrong element or source type
 * throws ClassCastException when compare runs.
 */
package ui.comparators

import app.credential.util.ComparatorUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlin.reflect.jvm.internal.impl.types.v_2

// mode 0: map entries by key; 1: toggle group buttons by checked, pressed, then position; else: by the selector's string form
class SortComparator(val mode: Int, val source: Any?) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        return when (mode) {
            0 -> {
                // Map values are ignored; source must be a KeyOrdering over the keys.
                val entry = first as Map.Entry<*, *>
                val entry1 = second as Map.Entry<*, *>
                (source as KeyOrdering).compare(entry.key, entry1.key)
            }
            1 -> {
                val button = first as MaterialButton
                val button1 = second as MaterialButton
                // Boolean order puts false before true, so unchecked buttons sort first: unchecked
                // against checked gives a negative result.
                var compareTo = button.isChecked.compareTo(button1.isChecked)
                if (compareTo == 0) {
                    compareTo = button.isPressed.compareTo(button1.isPressed)
                    if (compareTo == 0) {
                        val group = source as MaterialButtonToggleGroup
                        // The last tie-breaker is position in the group, e.g. child 0 before child
                        // 2.
                        compareTo = group.indexOfChild(button).compareTo(group.indexOfChild(button1))
                    }
                }
                compareTo
            }
            else -> {
                val type = first as v_2
                @Suppress("UNCHECKED_CAST")
                val selector = source as (v_2) -> Any
                // Both elements pass through the selector and toString, then
                // ComparatorUtils.compareStrings orders the texts.
                val text = selector(type).toString()
                val type1 = second as v_2
                ComparatorUtils.compareStrings(text, selector(type1).toString())
            }
        }
    }
}

/*
 * Base of Groupie rows bound through a ViewBinding; each subclass sets its own filter rule.
 */
package items

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem

/**
 * A list row that search can filter: matches tells whether the row stays for a pattern.
 */
abstract class ListItem : BindableItem<ViewBinding>() {
    abstract fun matches(pattern: String): Boolean
}

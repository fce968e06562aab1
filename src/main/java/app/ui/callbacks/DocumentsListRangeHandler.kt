/*
 * Wraps `onHistoryCheck` as a (Int, Int) -> Unit function, so the fragment can be passed where
 * such a lambda is expected.
 */
package app.ui.callbacks

import me.sign.ui.documents.list.view.DocumentsListFragment

/** Passes both values to [DocumentsListFragment.onHistoryCheck]; every [kind] does the same. */
class DocumentsListRangeHandler(
    private val kind: Int,
    private val fragment: DocumentsListFragment
) : (Int, Int) -> Unit {
    override fun invoke(a: Int, b: Int) {
        when (kind) {
            0 -> {
                fragment.onHistoryCheck(a, b)
            }
            else -> {
                fragment.onHistoryCheck(a, b)
            }
        }
    }
}

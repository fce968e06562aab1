/*
 * Builds a value for the outcoming child fragment by index: 0 gives an object array holding the
 * fragment, and any other index gives a new LoadMoreScrollListener over the fragment's layout
 * manager, the presenter's current maxPage and a fixed 1.
 */
package app.documents.outcoming

import app.certificate2.ObjectArrays
import app.documents.paging.LoadMoreScrollListener
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment

class FragmentLinearLayoutProvider
    (val fragment: DocumentOutcomingChildFragment, val index: Int)
    : Function0<Any?> {

    override fun invoke(): Any? {
        return when(index) {
            0 -> ObjectArrays.ofObjects(fragment)
            else -> LoadMoreScrollListener(
                fragment, fragment.linearLayoutManager,
                fragment.presenter.maxPage, 1
            )
        }
    }
}

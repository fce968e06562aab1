/*
 * On each page change, links the newly shown child fragment and its parent screen. The child gets
 * the parent as its pendingJob or parentListener. The parent takes the child's itemCache or
 * selectionTracker as its filter. The child is looked up by position in the parent's pagerAdapter
 * fragments.
 */
package app.documents.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment

/**
 * Points the search of a requests screen at the tab just selected: kind 0 for the incoming screen,
 * any other kind for the outgoing one.
 */
class PagerListener(private val fragment: Fragment, private val kind: Int) : ViewPager.SimpleOnPageChangeListener() {
    /**
     * A null adapter or a page fragment of another type leaves everything unchanged.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> {
                // The cast is unchecked, so a kind that does not match the held fragment throws
                // ClassCastException.
                val parent = fragment as DocumentIncomingParentFragment
                (parent.pagerAdapter?.fragments?.get(position) as? DocumentIncomingChildFragment)?.let {
                    // The child is linked first and then the parent's search filter is switched to
                    // this page's cache.
                    it.pendingJob = parent
                    parent.searchFilter = it.itemCache
                }
            }
            else -> {
                val parent = fragment as DocumentOutcomingParentFragment
                (parent.pagerAdapter?.fragments?.get(position) as? DocumentOutcomingChildFragment)?.let {
                    it.parentListener = parent
                    parent.filter = it.selectionTracker
                }
            }
        }
    }
}

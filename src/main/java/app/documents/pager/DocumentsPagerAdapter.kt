/*
 * Serves fixed lists of fragments and titles to a view pager. titles needs an entry for every
 * fragment index, or getPageTitle throws. Only the current fragment is resumed.
 */
package app.documents.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The tabs of a requests screen: one fragment per tab, titled by the title at the same index.
 */
class DocumentsPagerAdapter(
    fragmentManager: FragmentManager,
    val fragments: List<Fragment>,
    private val titles: List<String>,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

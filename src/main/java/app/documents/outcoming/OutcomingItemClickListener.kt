/*
 * Handles pull-to-refresh and item taps for the outcoming child fragment. A refresh resets and
 * reloads the list. A tap on a DocumentItem opens history details only when the fragment's
 * presenterOwner equals the SIGNED request type; every other tap does nothing.
 */
package app.documents.outcoming

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import me.sign.ui.documents.historyDetails.HistoryDetailsLauncher
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import items.DocumentItem
import me.sign.ui.documents.request.RequestSelectType
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment

class OutcomingItemClickListener(val fragment: DocumentOutcomingChildFragment) : SwipeRefreshLayout.OnRefreshListener,
    OnItemClickListener {
    override fun onRefresh() {
        fragment.resetAndLoad()
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is DocumentItem) {
            val selectedType = fragment.presenterOwner
            // Only signed requests open the document details
            if (selectedType == RequestSelectType.SIGNED.type) {
                val documentDto = item.firstDocument
                // The details are hosted by the activity's manager, not the fragment's own, and
                // requireActivity throws if the fragment is detached.
                val fragmentManager: FragmentManager = fragment.requireActivity().supportFragmentManager
                // Only the item's first document is used (fid, name, hash), with a fixed 0 between
                // name and hash.
                HistoryDetailsLauncher.showHistoryDetails(
                    fragmentManager,
                    documentDto.fid,
                    documentDto.name,
                    0,
                    documentDto.hash
                )
            }
        }
    }
}

/*
 * Serves as both the swipe-to-refresh listener and the Groupie item click listener for the
 * documents list, forwarding each event to the fragment or a launcher on its parent fragment
 * manager.
 */
package app.ui.callbacks

import com.xwray.groupie.OnItemClickListener as ItemAdapterCallback
import com.xwray.groupie.Item as ItemViewHolder
import android.view.View
import app.certificate2.DocumentsSignLauncher
import me.sign.ui.documents.historyDetails.HistoryDetailsLauncher
import items.DocumentHistoryItem
import items.DocumentItem
import me.sign.ui.documents.list.view.DocumentsListFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener as RefreshListener

/** Reloads the documents list on refresh and opens the tapped history entry or document. */
class DocumentsListCallbacks(
    val fragment: DocumentsListFragment
) : RefreshListener, ItemAdapterCallback {
    /**
     * Delegates to the fragment so that refreshing and the normal reload share one path.
     */
    override fun onRefresh() {
        fragment.reloadDocuments()
    }

    /**
     * Only history items and document items react to a click; any other item type is ignored.
     */
    override fun onItemClick(item: ItemViewHolder<*>, view: View) {
        if (item is DocumentHistoryItem) {
            HistoryDetailsLauncher.showHistoryDetails(
                fragment.parentFragmentManager,
                item.history.id,
                item.history.name,
                item.history.isTrack,
                item.history.hash
            )
        } else if (item is DocumentItem) {
            // The item's `documentsCopy` is handed over as it stands.
            DocumentsSignLauncher.open(fragment.parentFragmentManager, item.documentsCopy)
        }
    }
}

/*
 * Handles pull-to-refresh and taps in an incoming-requests list, choosing the action by the
 * fragment's selectType. Taps on anything other than a DocumentItem are ignored.
 */
package app.documents.incoming

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.certificate2.DocumentsSignLauncher
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import items.DocumentItem
import me.sign.ui.documents.historyDetails.HistoryDetailsLauncher
import me.sign.ui.documents.request.RequestSelectType
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment

/**
 * Pull-to-refresh and item taps of an incoming-requests tab. A new request opens the documents for
 * signing, a signed one its history details; rejected ones do nothing.
 */
class DocumentListListener(val fragment: DocumentIncomingChildFragment) : SwipeRefreshLayout.OnRefreshListener,
    OnItemClickListener {
    override fun onRefresh() {
        // Refresh only removes the scroll listener. The presenter attaches it again on the next
        // load, once needsReload is false.
        fragment.removeScrollListener()
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is DocumentItem) {
            val fragmentManager = fragment.requireActivity().supportFragmentManager
            when (fragment.selectType) {
                // New requests open the signing flow with a copy of the item's documents and -1 as
                // the last argument.
                RequestSelectType.NEW.type -> DocumentsSignLauncher.start(fragmentManager, item.documentsCopy, -1)
                RequestSelectType.SIGNED.type -> {
                    // Only the first document of the item is used for the history details.
                    val documentDto = item.firstDocument
                    HistoryDetailsLauncher.showHistoryDetails(fragmentManager, documentDto.fid, documentDto.name, 0, documentDto.hash)
                }
            }
        }
    }
}

/*
 * Shows one history record in a swipe-reveal row and tracks whether that row is open. bind fills
 * the texts, icons and colours from the record, registers the item as the swipe listener and
 * restores the open or closed state. It also stores the binding and the adapter position. The
 * swipe and click callbacks read that stored position later, so bind must run before they fire.
 * Opening the row reports the position through the item callback, and tapping the actions area
 * passes the record id and position to the delete callback.
 */
package items

import me.sign.R
import android.view.View
import androidx.core.content.ContextCompat
import com.chauthai.swipereveallayout.SwipeRevealLayout
import androidx.viewbinding.ViewBinding

import app.credential.util.ContextProvider
import app.credential.util.DateTextFormatter

import app.di.ClickHandler

import app.ui.FileIcons

import app.ui.binding.SwipeRevealItemBinding

import me.sign.core.domain.remote.fetch.api_history.response.DocumentHistoryDataDto

import java.util.Locale

class DocumentHistoryItem(
    val history: DocumentHistoryDataDto,
    private val showCheckbox: Boolean,
    onDelete: (Int, Int) -> Unit,
    onItemDelete: (Int) -> Unit,
    onRetry: (DocumentHistoryItem) -> Unit,
) : ListItem(), SwipeRevealLayout.SwipeListener {

    private val onDelete: (Int, Int) -> Unit = onDelete
    private val onItemAction: (Int) -> Unit = onItemDelete
    val onRetry: (DocumentHistoryItem) -> Unit = onRetry

    /**
     * This flag lives on the item, not on the view, so a recycled view gets the right state again
     * in bind.
     */
    var swiped = false

    // Called when the swipe layout opens
    override fun onOpened(view: SwipeRevealLayout) {
        // The position comes from the last bind; it is 0 if bind has not run yet.
        this.onItemAction(this.position)
        this.swiped = true
    }

    // Called when the swipe layout closes
    override fun onClosed(view: SwipeRevealLayout) {
        swiped = false
    }

    override fun getLayout(): Int = R.layout.swipe_reveal_item

    val normalColor = R.color.colorWhite
    val highlightColor = R.color.colorSwipeHighlight
    var binding: SwipeRevealItemBinding? = null
    private var position = 0

    override fun bind(binding: ViewBinding, position: Int) {
        val b = binding as SwipeRevealItemBinding
        val swipeReveal = b.rootView
        swipeReveal.rootView.tag = "history"
        this.binding = b
        this.position = position
        swipeReveal.setSwipeListener(this)

        // The false argument snaps the layout to its state without animating, so a row that
        // scrolls back into view does not replay the swipe.
        if (!swiped) {
            swipeReveal.close(false)
        } else {
            swipeReveal.open(false)
        }

        val item = this.history
        b.sizeText.text = item.name
        b.dateText.text = DateTextFormatter.format(item.date)
        // isTrack equal to 1 also selects the thumbnail and the normal background; any other value
        // gets the error thumbnail and the highlight colour.
        b.shareIcon.visibility = if (item.isTrack == 1) View.VISIBLE else View.GONE

        // If the name has no dot, lastIndexOf gives -1 and the whole name is used as the
        // extension; for example, "report.PDF" gives "PDF", and the next line lowercases it to
        // "pdf".
        val extension = item.name.substring(item.name.lastIndexOf(".") + 1)
        b.deleteIcon.setImageResource(FileIcons.iconForExtension(extension.lowercase(Locale.ROOT)))
        b.editIcon.visibility = if (this.showCheckbox) View.VISIBLE else View.GONE
        // The title is hidden when from is null or blank, but a blank non-null value is still
        // written into the hidden view below.
        b.titleText.visibility = if (!item.from.isNullOrBlank()) View.VISIBLE else View.GONE

        if (item.from != null) {
            b.titleText.text = item.from
        }

        b.thumbnail.setImageResource(if (item.isTrack == 1) R.drawable.thumbnail else R.drawable.error_thumbnail)
        val color = ContextCompat.getColor(
            ContextProvider.getContext(b),
            if (item.isTrack == 1) this.normalColor else this.highlightColor
        )
        b.actionsLayout.setBackgroundColor(color)
        // The lambda reads this.position when the tap happens, so a later bind to a new position
        // also changes what this listener reports.
        b.actionsLayout.setOnClickListener { this.onDelete(this.history.id, this.position) }
        b.contentLayout.setOnClickListener(ClickHandler(2, this))
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return SwipeRevealItemBinding.bind(view)
    }

    override fun matches(pattern: String): Boolean {
        // The name is lowercased with Locale.ROOT and compared ignoring case.
        return this.history.name.lowercase(Locale.ROOT).contains(pattern, true)
    }
}

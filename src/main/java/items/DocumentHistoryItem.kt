package items

import android.view.View

import app.credential.util.ContextProvider
import app.credential.util.DateTextFormatter

import app.di.ClickHandler

import app.ui.FileIcons

import app.ui.binding.SwipeRevealItemBinding

import me.sign.core.domain.remote.fetch.api_history.response.DocumentHistoryDataDto

import java.util.Locale

class DocumentHistoryItem(
    private val history: DocumentHistoryDataDto,
    private val showCheckbox: Boolean,
    onDelete: k6.c_2,
    onItemDelete: (Int) -> Unit,
    onRetry: (Int) -> Unit,
) : ListItem(), P1.d_2 {

    private val onDelete: k6.c_2 = onDelete
    private val onItemAction: (Int) -> Unit = onItemDelete
    private val onRetry: (Int) -> Unit = onRetry

    private var swiped = false

    // Called when the swipe layout opens
    override fun a() {
        // Passes the position recorded by the most recent g call.
        this.onItemAction(this.position)
        this.swiped = true
    }

    // Called when the swipe layout closes
    override fun c() {
        swiped = false
    }

    override fun e(): Int = R.layout.swipe_reveal_item

    val normalColor = R.color.colorWhite
    val highlightColor = R.color.colorSwipeHighlight
    private var binding: SwipeRevealItemBinding? = null
    private var position = 0

    override fun g(binding: v1.a_2, position: Int) {
        val b = binding as SwipeRevealItemBinding
        val swipeReveal = b.swipeReveal
        swipeReveal.rootView.tag = "history"
        this.binding = b
        this.position = position
        swipeReveal.setSwipeListener(this)

        // swiped outlives rebinds, so a reused view is put back open or closed to match this item.
        if (!swiped) {
            swipeReveal.e(false)
        } else {
            swipeReveal.g(false)
        }

        val item = this.history
        b.sizeText.text = item.name
        b.dateText.text = DateTextFormatter.format(item.date)
        // isTrack == 1 gives the share icon, normal thumbnail and white background. Any other
        // value gives the error thumbnail and highlight color.
        b.shareIcon.visibility = if (item.isTrack == 1) View.VISIBLE else View.GONE

        // Takes the text after the last dot, e.g. "report.PDF" gives "PDF", which becomes "pdf".
        // Without a dot lastIndexOf is -1, so the whole name is used.
        val extension = item.name.substring(item.name.lastIndexOf(".") + 1)
        b.deleteIcon.setImageResource(FileIcons.iconForExtension(extension.lowercase(Locale.ROOT)))
        b.editIcon.visibility = if (this.showCheckbox) View.VISIBLE else View.GONE
        // Hidden for a null or blank sender, though a blank non-null sender is still set as text.
        b.titleText.visibility = if (!item.from.isNullOrBlank()) View.VISIBLE else View.GONE

        if (item.from != null) {
            b.titleText.text = item.from
        }

        b.thumbnail.setImageResource(if (item.isTrack == 1) R.drawable.thumbnail else R.drawable.error_thumbnail)
        val color = j0.b_2.a(
            ContextProvider.getContext(b),
            if (item.isTrack == 1) this.normalColor else this.highlightColor
        )
        b.actionsLayout.setBackgroundColor(color)
        b.actionsLayout.setOnClickListener(Caller(this.position, 0, this))
        b.contentLayout.setOnClickListener(ClickHandler(2, this))
    }

    override fun h(view: View): v1.a_2 {
        return SwipeRevealItemBinding.bind(view)
    }

    override fun matches(pattern: String): Boolean {
        // The name is lowercased with Locale.ROOT and compared case-sensitively, so only a
        // lowercase pattern can match.
        return this.history.name.lowercase(Locale.ROOT).contains(pattern, false)
    }
}

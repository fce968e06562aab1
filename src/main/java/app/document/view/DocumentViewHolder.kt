/*
 * Renders one document row from a DocumentDataItem and keeps the current load state and document,
 * so the click handlers created in init read fresh values. bind either fully refreshes the name,
 * extension icon, document and state, or, when given a payload, applies only the listed keys.
 * updateLoadState maps each FileState variant to icon visibility and colours. setProgress switches
 * the progress indicator between indeterminate and determinate modes.
 */
package app.document.view

import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.certificate2.ViewUtils
import app.documents.detail.DocumentDtoConsumer
import app.providers.ProviderLambda
import app.ui.FileIcons
import app.ui.binding.ProgressStatusBinding
import app.ui.common.ReceiverFunction
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

class DocumentViewHolder(
    val binding: ProgressStatusBinding,
    val onSeeClick: DocumentDtoConsumer,
    val onErrorUploadClick: ReceiverFunction,
    val onReloadClick: (DocumentDto) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * DocumentClickHandler reads this to choose between error upload and reload; it stays null
     * until the first bind.
     */
    var loadState: FileState? = null
    var document: DocumentDto? = null

    /**
     * Created once on first use and then reused, so setProgress can compare it with the view's
     * current animation.
     */
    private val rotateAnimation: RotateAnimation by lazy { ProviderLambda(21).invoke() as RotateAnimation }

    /**
     * Both handlers hold this holder rather than an item, so a click acts on whatever was bound
     * last.
     */
    init {
        ViewUtils.setOnClick(binding.icon, DocumentClickHandler(0, this))
        ViewUtils.setOnClick(
            binding.actionIcon,
            DocumentClickHandler(1, this)
        )
    }

    fun bind(item: DocumentDataItem, payload: List<String>?) {
        val state = item.loadState
        val dto = item.dto
        // A null payload means a full bind; item.hash is not used here.
        if (payload == null) {
            binding.apply {
                subtitle.text = item.name
                imageEnd.setImageResource(FileIcons.iconForExtension(item.fileExtension))
                document = dto
                updateLoadState(state)
            }
        } else {
            // Keys are applied in order, and a payload carrying both keys updates both the state
            // and the document.
            for (change in payload) {
                when (change) {
                    DocumentAdapter.KEY_LOAD_STATE_CHANGED -> {
                        updateLoadState(state)
                    }

                    DocumentAdapter.KEY_DTO_CHANGED -> {
                        document = dto
                    }
                }
            }
        }
    }

    private fun updateLoadState(state: FileState) {
        binding.run {
            loadState = state
            // Every visibility flag is set for each state on every call, so a recycled row keeps
            // none from its previous item.
            icon.isVisible = state is Cleared || state is Empty
            statusIcon.isVisible = state is Cancelled
            progressIndicator.isVisible = state is Uploading || state is Loading
            val showErrorOrNewState = state is Failed || state is DownloadError || state is PreviewDownloadError
            title.isVisible = showErrorOrNewState
            actionIcon.isVisible = state is PreviewDownloadError || state is Failed
            // The filter is cleared first, so states that set no filter, such as Finished,
            // Cancelled and Empty, show the icon uncoloured.
            imageEnd.clearColorFilter()
            when (state) {
                is Finished, is Cancelled -> {
                    subtitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textPlaceholder))
                }
                is Ready, is Idle -> {
                    ContextCompat.getColor(binding.root.context, R.color.primary).also {
                        imageEnd.setColorFilter(it)
                        subtitle.setTextColor(it)
                    }
                }
                is Loading -> ContextCompat.getColor(binding.root.context, R.color.primary).also {
                    imageEnd.setColorFilter(it)
                    subtitle.setTextColor(it)
                    setProgress(state.percentage)
                }
                is Cleared -> {
                    subtitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textPlaceholder))
                    imageEnd.clearColorFilter()
                }
                is Uploading -> ContextCompat.getColor(binding.root.context, R.color.primary).also {
                    imageEnd.setColorFilter(it)
                    subtitle.setTextColor(it)
                    setProgress(state.percentage)
                }
                is Failed, is PreviewDownloadError, is DownloadError -> ContextCompat.getColor(binding.root.context, R.color.primary).also {
                    imageEnd.setColorFilter(it)
                    subtitle.setTextColor(it)
                    title.setText(R.string.error)
                }
                is Empty -> {
                    subtitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textPlaceholder))
                }
            }
        }
    }

    private fun setProgress(percentage: Int) {
        binding.progressIndicator.apply {
            when (percentage) {
                // Zero is treated as unknown progress: the rotation is stopped, and the bar is
                // hidden while it switches to indeterminate, then shown again.
                0 -> {
                    clearAnimation()
                    isVisible = false
                    isIndeterminate = true
                    isVisible = true
                }

                else -> {
                    // Any other value, for example 40, shows a determinate bar at 40 with an
                    // animated change. The rotation starts only if it is not already the view's
                    // current animation, so repeated updates do not restart it.
                    isIndeterminate = false
                    setProgressCompat(percentage, true)
                    if (animation != rotateAnimation) {
                        startAnimation(rotateAnimation)
                    }
                }
            }
        }
    }
}

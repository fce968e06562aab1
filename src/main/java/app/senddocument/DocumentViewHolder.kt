/*
 * Renders one SendDocumentItem row in a ProgressStatusBinding and shows its load state. The init
 * block passes two ClickAction listeners to throttleClick: icon gets kind 0, which opens
 * pendingUri through onSeeClick, and actionIcon gets kind 1, which calls onReloadClick. bind fills
 * the whole row when no payload list is given. When a payload list is given, bind applies only the
 * keys that ItemDiffCallback kind 0 produces. applyState first toggles views by state type, then
 * sets colours, progress and error text for that state. pendingUri is the state shared between
 * binding and the icon click.
 */
package app.senddocument

import android.net.Uri
import android.view.View
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.credential.util.ContextProvider
import app.extensions.throttleClick
import app.providers.ProviderLambda
import app.ui.FileIcons
import app.ui.binding.ProgressStatusBinding
import me.sign.R

class DocumentViewHolder(
    val binding: ProgressStatusBinding,
    val onSeeClick: (Uri) -> Unit,
    val onReloadClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until bind sets it; while it is null, ClickAction ignores icon clicks.
     */
    var pendingUri: Uri? = null

    /**
     * Created on the first read of value and reused after that. applyState casts it to
     * RotateAnimation and compares it by identity with the indicator's current animation.
     */
    val spinAnimation = lazy(ProviderLambda(5))

    init {
        with(binding.icon) { throttleClick(ClickAction(this@DocumentViewHolder, 0)) }
        with(binding.actionIcon) { throttleClick(ClickAction(this@DocumentViewHolder, 1)) }
    }

    fun bind(items: SendDocumentItem, args: List<String>?) {
        val updLoadState = items.loadState
        val updUri = items.uri

        // A non-null list, even an empty one, changes only the keys it names. An empty list leaves
        // the row untouched.
        if (args == null) {

            binding.subtitle.text = items.name
            binding.imageEnd.setImageResource(FileIcons.iconForExtension(items.fileExtension))
            pendingUri = updUri
            applyState(updLoadState)

        } else {
            // частичное обновление по ключам из ItemDiffCallback.getChangePayload
            for (payload in args) when (payload) {
                "key_load_state_changed" -> applyState(updLoadState)
                "key_uri_changed" -> pendingUri = updUri
            }
        }
    }

    /**
     * ReadyState, LoadingState, ErrorState and CheckedState each make one of icon,
     * progressIndicator, title and statusIcon visible. A state matching none of those types, such
     * as QueuedState, hides all four.
     */
    fun applyState(state: LoadState) {
        val isReady = state is ReadyState
        binding.icon.visibility = if (isReady) View.VISIBLE else View.GONE

        val isLoading = state is LoadingState
        binding.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE

        val isError = state is ErrorState
        binding.title.visibility = if (isError) View.VISIBLE else View.GONE

        val isChecked = state is CheckedState
        binding.statusIcon.visibility = if (isChecked) View.VISIBLE else View.GONE

        // Cleared on every call because only LoadingState and QueuedState set a tint. This stops a
        // recycled row from keeping the blue tint in another state.
        binding.imageEnd.clearColorFilter()

        binding.apply {
            when (state) {
                is ReadyState -> {
                    subtitle.setTextColor(
                        ContextCompat.getColor(
                            ContextProvider.getContext(binding),
                            R.color.color_base_light_gray_600
                        )
                    )
                }

                is CheckedState -> {
                    subtitle.setTextColor(
                        ContextCompat.getColor(
                            ContextProvider.getContext(binding),
                            R.color.color_base_light_gray_600
                        )
                    )
                }

                is LoadingState -> {
                    val textColor = ContextCompat.getColor(
                        ContextProvider.getContext(binding),
                        R.color.color_base_light_blue_700
                    )
                    imageEnd.setColorFilter(textColor)
                    subtitle.setTextColor(textColor)
                    val progressPercent = state.progress

                    // Zero means progress is not known yet. Example: progress 0 drops the rotation
                    // and shows an indeterminate bar. Progress 40 shows a determinate bar animated
                    // to 40, plus the rotation.
                    if (progressPercent == 0) {

                        // прогресс ещё неизвестен: показываем бесконечный индикатор
                        progressIndicator.clearAnimation()
                        progressIndicator.visibility = View.GONE
                        progressIndicator.isIndeterminate = true
                        progressIndicator.visibility = View.VISIBLE

                    } else {

                        progressIndicator.isIndeterminate = false
                        progressIndicator.setProgressCompat(progressPercent, true)

                        // Starts the rotation only when it is not already running, so repeated
                        // progress updates do not restart it.
                        if (progressIndicator.animation != spinAnimation.value as RotateAnimation) progressIndicator.startAnimation(
                            spinAnimation.value as RotateAnimation
                        )
                    }
                }

                is ErrorState -> {
                    // The message goes into title, which applyState shows only for ErrorState.
                    title.setText(R.string.document_loading_error)
                }

                // Uses the same blue tint and text colour as loading, but shows no indicator.
                QueuedState -> {
                    val textColor = ContextCompat.getColor(
                        ContextProvider.getContext(binding),
                        R.color.color_base_light_blue_700
                    )
                    imageEnd.setColorFilter(textColor)
                    subtitle.setTextColor(textColor)
                }
            }
        }
    }
}

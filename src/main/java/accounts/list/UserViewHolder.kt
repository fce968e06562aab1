/*
 * Binds one profile row that can be swiped open to reveal a delete layer. Taps on both layers go
 * to ActionClickListener, which reads currentItem and listener from this holder. Opening a swipe
 * rebuilds the view model's profile list, marking only the opened item as switched for deletion.
 * Partial rebinds with KEY_SWITCHED then close every other row. contentLayout is clickable only
 * while the row is open.
 */
package accounts.list

import androidx.recyclerview.widget.RecyclerView
import android.graphics.Typeface
import android.view.View
import me.sign.R
import app.pin.PinViewModel
import app.profile.state.ProfileListState
import app.profile.items.ProfileListItem
import app.ui.binding.SwipeItemBinding
import com.chauthai.swipereveallayout.SwipeRevealLayout

/**
 * A view holder to handle Swipe to reveal gesture on user accounts.
 */
class UserViewHolder(
    val binding: SwipeItemBinding,
    internal val listener: PinViewModel,
) : RecyclerView.ViewHolder(binding.root), SwipeRevealLayout.SwipeListener {

    /**
     * This is set on every bind. Click handlers and onOpened read it, so using them before the
     * first bind throws UninitializedPropertyAccessException.
     */
    internal lateinit var currentItem: ProfileListItem

    init {
        binding.swipeLayout.setSwipeListener(this)
        // The hidden delete layer starts disabled, so it cannot be clicked until onOpened enables
        // it.
        binding.contentLayout.isEnabled = false
        binding.contentLayout.setOnClickListener(ActionClickListener(this, 0))
        binding.frontLayout.setOnClickListener(ActionClickListener(this, 1))
    }

    /**
     * A null payloads value means a full bind that sets the typeface from the active flag.
     * Otherwise only the listed keys are applied. The hint, texts and secondary line are updated
     * in both cases.
     */
    internal fun bind(item: ProfileListItem, payloads: List<String>?) {
        this.currentItem = item

        with(binding) {
            if (payloads == null) {
                primaryText.setTypeface(null, if (item.isCurrentlyActiveUser) Typeface.BOLD else Typeface.NORMAL)
            } else {
                for (key in payloads) when (key) {
                    // A row whose item is not switched for deletion closes with animation. Once
                    // one row opens and the state marks only that row, the others close.
                    KEY_SWITCHED -> if (!this@UserViewHolder.currentItem.isItemSwitchedForDeletion) swipeLayout.close(true /*animation*/)
                    KEY_IS_ACTIVE -> primaryText.setTypeface(null, if (this@UserViewHolder.currentItem.isCurrentlyActiveUser) Typeface.BOLD else Typeface.NORMAL)
                }
            }

            // The background fades from opaque to transparent over 2000 ms. When the fade ends,
            // the flag is cleared on the item object, so later binds of the same object skip the
            // hint. detailText stays INVISIBLE, which keeps its space, while timeText is removed.
            if (this@UserViewHolder.currentItem.needShowProfileAddedHint) {
                detailText.visibility = View.INVISIBLE
                timeText.visibility = View.GONE
                background.alpha = 1f
                background.animate()
                    .alpha(0f)
                    .setDuration(2000)
                    .withEndAction { this@UserViewHolder.currentItem.needShowProfileAddedHint = false }
                    .start()
            } else {
                // This cancels any fade still running from an earlier bind of a recycled holder.
                background.animate().cancel()
                background.alpha = 0f
                detailText.visibility = View.VISIBLE
                timeText.visibility = View.VISIBLE
            }

            primaryText.text = this@UserViewHolder.currentItem.userFullName
            detailText.text = this@UserViewHolder.currentItem.formattedMobilePhone

            // The blocked state wins first. A set pin hides the line, even when the password is
            // not set. Otherwise the missing-pin or missing-password message is shown.
            secondaryText.run {
                when {
                    item.isUserBlocked -> {
                        visibility = View.VISIBLE
                        setText(R.string.user_is_blocked)
                    }

                    !item.isPinCodeNotSet -> {
                        visibility = View.GONE
                        text = ""
                    }

                    else -> {
                        // In this branch isPinCodeNotSet is always true, so the line is always
                        // visible. The password message takes precedence over the pin message.
                        visibility = if (item.isPinCodeNotSet || item.isPassNotSet) View.VISIBLE else View.GONE
                        if (item.isPassNotSet) setText(R.string.password_is_not_set)
                        else if (item.isPinCodeNotSet) setText(R.string.pin_is_not_set)
                    }
                }
            }
        }
    }

    /**
     * Enables the delete layer, then copies every profile into a new list where
     * isItemSwitchedForDeletion is true only for a matching userId. For example, with ids A, B and
     * C and B opened, only B is true.
     */
    override fun onOpened(view: SwipeRevealLayout) {
        binding.contentLayout.isEnabled = true

        val openedItem = currentItem
        // If the state or its profiles are null, the method returns without rebuilding, but
        // contentLayout stays enabled.
        val profiles = listener.pinState.value?.profiles ?: return
        val list = ArrayList<ProfileListItem>()
        profiles.forEach { profile ->
            list += ProfileListItem(
                userId = profile.userId,
                userFullName = profile.userFullName,
                phone = profile.phone,
                formattedMobilePhone = profile.formattedMobilePhone,
                isUserBlocked = profile.isUserBlocked,
                isUserBanned = profile.isUserBanned,
                isCurrentlyActiveUser = profile.isCurrentlyActiveUser,
                isPinCodeNotSet = profile.isPinCodeNotSet,
                isPassNotSet = profile.isPassNotSet,
                isItemSwitchedForDeletion = profile.userId == openedItem.userId,
                needShowProfileAddedHint = profile.needShowProfileAddedHint,
            )
        }
        listener.pinState.value = ProfileListState(list)
    }

    /**
     * Disables the delete layer again so it cannot be clicked while covered.
     */
    override fun onClosed(view: SwipeRevealLayout) {
        binding.contentLayout.isEnabled = false
    }

    /**
     * These payload keys are matched by string value against the payloads the adapter forwards.
     */
    companion object {
        private const val KEY_IS_ACTIVE = "key_is_active"
        private const val KEY_SWITCHED = "key_switched"
    }
}

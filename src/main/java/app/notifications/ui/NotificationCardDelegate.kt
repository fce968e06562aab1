/*
 * A Groupie list item that shows one notification as an action panel: HTML text, a bell icon for
 * its read state, and an action card that appears only for type 3. Three
 * NotificationCardClickListener instances, tagged 0, 1 and 2, get this item and the binding and
 * are set on the panel, actionBtn and secondaryBtn. markAsViewed stores the id in preferences and
 * switches the icon to the read bell.
 */
package app.notifications.ui

import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import com.xwray.groupie.viewbinding.BindableItem
import me.sign.R
import app.notification.NotificationFragmentHandler
import app.notification.ViewedNotificationsStore
import app.ui.binding.ActionPanelBinding
import app.upload.FragmentResultCallback
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.storage.PrefsManager.Keys

class NotificationCardDelegate(
    val fragment: Fragment,
    val notification: NotificationDataResponse,
    val viewedNotifications: ViewedNotificationsStore,
    val isRead: Boolean,
    val clickListenerToIncomingDoc: NotificationFragmentHandler,
    val clickListenerCompanyInvite: FragmentResultCallback,
): BindableItem<ActionPanelBinding>() {

    override fun getLayout(): Int {
        return R.layout.action_panel
    }

    override fun bind(binding: ActionPanelBinding, position: Int) {
        val type = notification.type
        // Type 3 cards show their own buttons, so the button markup is cut off the text
        val message = when {
            // split(...)[0] keeps the text before the first marker, or all of it if the marker is
            // missing; "Invite<div class=\"card_buttons\">..." gives "Invite".
            type == 3 -> notification.textHtml.split("<div class=\"card_buttons\"><div class=\"card_button_accept")[0]
            else -> notification.textHtml
        }
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        val html = Html.fromHtml(message, 0)
        binding.statusText.text = html
        binding.statusIcon.setImageResource(
            if (this.isRead) {
                R.drawable.icon_bell
            } else {
                R.drawable.icon_bell_not_seen
            }
        )

        val clickListenerToNotification = NotificationCardClickListener(this, binding, 0)
        binding.actionPanel.setOnClickListener(clickListenerToNotification)

        binding.actionCard.run {
            if (notification.type == 3) {
                // 0 and 8 are View.VISIBLE and View.GONE, so on other types the card takes no
                // space.
                visibility = 0
            } else {
                visibility = 8
            }
        }

        val clickListenerAcceptInvite = NotificationCardClickListener(this, binding, 1)
        binding.actionBtn.setOnClickListener(clickListenerAcceptInvite)

        val clickListenerRejectInvite = NotificationCardClickListener(this, binding, 2)
        binding.secondaryBtn.setOnClickListener(clickListenerRejectInvite)
    }

    override fun initializeViewBinding(view: View): ActionPanelBinding {
        val binding = ActionPanelBinding.bind(view)
        return binding
    }

    fun markAsViewed(binding: ActionPanelBinding) {
        val id = notification.id

        // Viewed notification ids are stored as one space-separated string
        with(viewedNotifications) {
            val prefManager = prefsManager
            val key = Keys.VIEWED_APP_NOTIFICATIONS_DATABASE

            // A missing key reads as an empty string, so the first stored id gives "42 ".
            val viewed = prefManager.getString(key) ?: ""

            // Ids end in a space, so "12 42 " splits to ["12", "42", ""]; only whole ids match, so
            // 4 is not found in 42, and an id already present is not added twice.
            if (!viewed.split(" ").contains(id.toString())) {
                prefManager.putString(key, "$viewed$id ")
            }
        }

        // The icon is changed at once, without a rebind; the isRead field stays as it was.
        binding.statusIcon.setImageResource(R.drawable.icon_bell)
    }
}

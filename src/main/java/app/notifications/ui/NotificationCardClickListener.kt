/*
 * Routes taps on a notification card and on its two invite buttons to the card's delegate.
 */
package app.notifications.ui

import android.view.View
import app.ui.binding.ActionPanelBinding

/**
 * Clicks on a notification card: [kind] 0 is the card itself, which is marked as viewed and opens
 * its document; 1 accepts and 2 declines the company invite of the card.
 */
class NotificationCardClickListener(
    val delegate: NotificationCardDelegate,
    val binding: ActionPanelBinding,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Marked first, so the card counts as viewed even if opening the document throws.
                delegate.markAsViewed(binding)
                delegate.clickListenerToIncomingDoc.invoke(delegate.notification)
            }
            // Any kind other than 0 or 1 takes the else branch and declines.
            1 -> delegate.clickListenerCompanyInvite.invoke(delegate.notification.id, "accept")
            else -> delegate.clickListenerCompanyInvite.invoke(delegate.notification.id, "decline")
        }
    }
}

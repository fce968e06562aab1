/*
 * Handles address book dialog clicks by type code: 1 opens the online call link in a web view, 0
 * asks for contacts read permission, and any other code refreshes the view model and cancels the
 * dialog.
 */
package app.addressbook

import android.content.DialogInterface
import app.webview.WebViewHelper
import me.sign.R
import me.sign.ui.addressbook.AddressBookFragment

class AddressBookDialogListener(
    val fragment: AddressBookFragment,
    val type: Int
): DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        when (type) {
            1 -> {
                // requireActivity and getString need an attached context, so nothing opens without
                // one.
                if (fragment.context != null)
                    WebViewHelper.openWebViewWithDefaults(
                        fragment.requireActivity().supportFragmentManager,
                        fragment.getString(R.string.online_call_link), null, false, 12
                    )
            }
            0 -> {
                fragment.contactsPermissionLauncher.launch("android.permission.READ_CONTACTS")
            }
            else -> {
                fragment.getViewModel().refresh(false)
                dialog?.cancel()
            }
        }
    }
}

package app.navigation

import android.view.View
import app.authpin.FragmentTransactions
import app.di.DialogClickListener
import app.di.PageContentType
import app.nullability.AlertBuilder
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import app.ui.common.FragmentNavigator
import app.webview.WebViewHelper
import compat.AlertParams
import compat.CompatActivity
import compat.CompatAlertDialog
import drawer.DrawerEventListener
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.settingsscreen.SettingsFragment

/**
 * Performs the navigation for [item] once the drawer has closed, then unregisters itself.
 */
class NavigationDrawerListener(
    val host: DrawerPresenter,
    val item: MainNavigationView.MainNavigationViewItem
) : DrawerEventListener {

    override fun onDrawerOpened(drawerView: View) = Unit

    override fun onDrawerDragged(drawerView: View) = Unit

    /**
     * Navigation waits until the drawer has fully closed. Each branch skips the replace when the
     * current fragment is already of the target type, so repeated taps add no duplicates.
     */
    override fun onDrawerClosed(drawerView: View) {
        host.fragment?.let { fragment ->
            when (this.item) {
                // Unlike the outgoing and settings branches, this one passes the class name to
                // transaction.c instead of null and makes no manager.U(1, null) call first.
                MainNavigationView.MainNavigationViewItem.DOCUMENTS_INCOMING -> {
                    if (fragment !is DocumentIncomingParentFragment) {
                        val state = DocumentIncomingParentFragment.DEFAULT_FLAG
                        val manager = fragment.C()
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            2130771999,
                            2130772000,
                            2130772018,
                            2130772020
                        )
                        transaction.i(
                            2131362330,
                            DocumentIncomingParentFragment()
                        )
                        transaction.c(
                            DocumentIncomingParentFragment::class.java.name
                        )
                        transaction.e(false)
                    }
                }
                MainNavigationView.MainNavigationViewItem.DOCUMENTS_OUTGOING -> {
                    if (fragment !is DocumentOutcomingParentFragment) {
                        val state = DocumentOutcomingParentFragment.DEFAULT_FLAG
                        val manager = fragment.C()
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            2130771999,
                            2130772000,
                            2130772018,
                            2130772020
                        )
                        val outgoingFragment = DocumentOutcomingParentFragment()
                        // Called on the manager before the replace is queued on the transaction,
                        // matching the settings branch.
                        manager.U(1, null)
                        transaction.i(
                            2131362330,
                            outgoingFragment
                        )
                        transaction.c(null)
                        transaction.e(false)
                    }
                }
                MainNavigationView.MainNavigationViewItem.ALL_DOCUMENTS -> {
                    FragmentNavigator.navigateDocumentsList(fragment)
                }
                MainNavigationView.MainNavigationViewItem.SETTINGS -> {
                    if (fragment !is SettingsFragment) {
                        val manager = fragment.C()
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            2130771999,
                            2130772000,
                            2130772018,
                            2130772020
                        )
                        val settingsFragment = SettingsFragment()
                        manager.U(1, null)
                        transaction.i(2131362330, settingsFragment)
                        transaction.c(null)
                        transaction.e(false)
                    }
                }
                MainNavigationView.MainNavigationViewItem.ACTIVATE_MODERATOR -> {
                    if (fragment !is UserActivationFragment) {
                        val transaction = FragmentTransactions.beginAnimated(
                            fragment.C(),
                            2130771997,
                            2130772000,
                            2130772018,
                            2130772020
                        )
                        transaction.i(2131362330, UserActivationFragment())
                        transaction.c(null)
                        transaction.e(false)
                    }
                }
                MainNavigationView.MainNavigationViewItem.DECRYPT_LIST -> {
                    if (fragment !is DecryptListFragment) {
                        val state = DecryptListFragment.DEFAULT_FLAG
                        val transaction = FragmentTransactions.beginAnimated(
                            fragment.C(),
                            2130771997,
                            2130772000,
                            2130772018,
                            2130772020
                        )
                        transaction.i(2131362330, DecryptListFragment())
                        transaction.c(null)
                        transaction.e(false)
                    }
                }
                MainNavigationView.MainNavigationViewItem.SHOW_WEB_VIEW -> {
                    val manager = fragment.f0().j()
                    WebViewHelper.openWebView(
                        manager,
                        "https://help.example/support",
                        null,
                        true,
                        fragment.E(2131952549),
                        PageContentType.COMMON
                    )
                }
                // The dialog is built only when f0() is a CompatActivity; otherwise nothing is
                // shown, but the menu check state below is still restored.
                MainNavigationView.MainNavigationViewItem.EXIT -> {
                    val activity = this.host.fragment?.f0() as? CompatActivity
                    var dialog: CompatAlertDialog? = null
                    if (activity != null) {
                        // Confirming runs DeferredAction kind 0 with this presenter. The negative
                        // button only dismisses.
                        val action = DeferredAction(0, this.host)
                        val builder = AlertBuilder(activity, 2132017498)
                        builder.setTitle(2131951774)
                        builder.setPositiveButton(2131951714, DialogClickListener(2, action))
                        val dismissListener = DialogDismissListener(1)
                        val params = builder.params as AlertParams
                        params.negativeButtonText = params.context.getText(2131951706)
                        params.negativeButtonListener = dismissListener
                        val created = builder.create()
                        created.setOnShowListener(DialogShowListener(created))
                        dialog = created
                    }
                    dialog?.show()
                    // Every item is re-checked by comparing its title with the text of
                    // state.selectedTitleRes, so exactly the matching items end up checked. If
                    // none match, none are checked.
                    val mainNavigationView = this.host.navigationView
                    val _state = mainNavigationView.state
                    if (_state != null) {
                        val mBoolean = _state.selectedTitleRes
                        if (mBoolean != null) {
                            val mIndexOrientationHelper = mBoolean.toInt()
                            val item = mainNavigationView.getMenu()
                            val preferenceCount = item.size()
                            for (i in 0..<preferenceCount step 1) {
                                val menuItem = item.getItem(i)
                                val objectTypeArray = arrayOfNulls<Any>(0)
                                val text = mainNavigationView.getContext().getString(
                                    mIndexOrientationHelper,
                                    *objectTypeArray
                                )
                                menuItem.setChecked(menuItem.title == text)
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not a fragment was present, so the listener fires for one close only.
        this.host.navigationDrawer.t?.remove(this)
    }
}

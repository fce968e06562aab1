/*
 * Carries out one drawer menu choice once the drawer has finished closing. On close it reads the
 * host presenter's fragment and, if it is still set, runs the branch for the chosen item. Most
 * branches replace the screen in one container with the same slide animations, and do nothing if
 * the host fragment already is that screen. MAIN goes through FragmentNavigator, SUPPORT opens a
 * web view, and AUTH builds a confirmation dialog whose positive button runs a kind-0
 * DeferredAction. The listener removes itself from the drawer at the end of the close, so each
 * instance handles one close.
 */
package app.navigation

import me.sign.R

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import app.authpin.FragmentTransactions
import app.di.DialogClickListener
import app.di.PageContentType
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import app.ui.common.FragmentNavigator
import app.webview.WebViewHelper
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
) : DrawerLayout.DrawerListener {

    /**
     * Opening, sliding and state changes are ignored; only the completed close triggers
     * navigation.
     */
    override fun onDrawerOpened(drawerView: View) = Unit

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit

    override fun onDrawerStateChanged(newState: Int) = Unit

    override fun onDrawerClosed(drawerView: View) {
        // If onDestroy has already cleared the fragment, no navigation happens, but the listener
        // still unregisters below.
        host.fragment?.let { fragment ->
            when (this.item) {
                // Unlike the outgoing and settings branches, this one passes the class name to
                // addToBackStack instead of null and makes no manager.popBackStack(null, 1) call first.
                MainNavigationView.MainNavigationViewItem.INCOMING_REQUESTS -> {
                    // Choosing the screen already on display does nothing; only a different host
                    // fragment starts a transaction.
                    if (fragment !is DocumentIncomingParentFragment) {
                        val state = DocumentIncomingParentFragment.DEFAULT_FLAG
                        val manager = fragment.parentFragmentManager
                        // The first pair animates the forward change; the pop pair plays when the
                        // user goes back.
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.pop_enter_from_left,
                            R.anim.pop_exit_to_right
                        )
                        transaction.replace(
                            2131362330,
                            DocumentIncomingParentFragment()
                        )
                        transaction.addToBackStack(
                            DocumentIncomingParentFragment::class.java.name
                        )
                        transaction.commit()
                    }
                }
                MainNavigationView.MainNavigationViewItem.OUTCOMING_REQUESTS -> {
                    if (fragment !is DocumentOutcomingParentFragment) {
                        val manager = fragment.parentFragmentManager
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.pop_enter_from_left,
                            R.anim.pop_exit_to_right
                        )
                        val outgoingFragment = DocumentOutcomingParentFragment()
                        // Clears the whole back stack (null name, inclusive flag). Both the pop
                        // and the commit are queued on the manager, pop first, so the new screen
                        // ends up as the only back stack entry.
                        manager.popBackStack(null, 1)
                        transaction.replace(
                            2131362330,
                            outgoingFragment
                        )
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
                MainNavigationView.MainNavigationViewItem.MAIN -> {
                    // MAIN has no is-check of its own; FragmentNavigator decides what to do with
                    // the current fragment.
                    FragmentNavigator.navigateDocumentsList(fragment)
                }
                MainNavigationView.MainNavigationViewItem.SETTINGS -> {
                    if (fragment !is SettingsFragment) {
                        val manager = fragment.parentFragmentManager
                        val transaction = FragmentTransactions.beginAnimated(
                            manager,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.pop_enter_from_left,
                            R.anim.pop_exit_to_right
                        )
                        val settingsFragment = SettingsFragment()
                        manager.popBackStack(null, 1)
                        transaction.replace(2131362330, settingsFragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
                MainNavigationView.MainNavigationViewItem.ACTIVATE_CLIENT -> {
                    if (fragment !is UserActivationFragment) {
                        val transaction = FragmentTransactions.beginAnimated(
                            fragment.parentFragmentManager,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.pop_enter_from_left,
                            R.anim.pop_exit_to_right
                        )
                        // ACTIVATE_CLIENT and DECRYPT_REQUESTS keep the existing back stack and
                        // push the new screen on top of it.
                        transaction.replace(2131362330, UserActivationFragment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
                MainNavigationView.MainNavigationViewItem.DECRYPT_REQUESTS -> {
                    if (fragment !is DecryptListFragment) {
                        val transaction = FragmentTransactions.beginAnimated(
                            fragment.parentFragmentManager,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.pop_enter_from_left,
                            R.anim.pop_exit_to_right
                        )
                        transaction.replace(2131362330, DecryptListFragment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
                MainNavigationView.MainNavigationViewItem.SUPPORT -> {
                    // The web view goes on the activity's fragment manager, not the parent manager
                    // used by the other branches; its title comes from a string resource.
                    val manager = fragment.requireActivity().supportFragmentManager
                    WebViewHelper.openWebView(
                        manager,
                        "https://help.example/support",
                        null,
                        true,
                        fragment.getString(2131952549),
                        PageContentType.COMMON
                    )
                }
                // The dialog is built only when the activity is an AppCompatActivity; otherwise nothing is
                // shown, but the menu check state below is still restored.
                MainNavigationView.MainNavigationViewItem.AUTH -> {
                    val activity = this.host.fragment?.requireActivity() as? AppCompatActivity
                    var dialog: AlertDialog? = null
                    if (activity != null) {
                        // When the positive button is pressed through DialogClickListener, this
                        // action clears the back stack, shows the auth screen and runs onReady.
                        val action = DeferredAction(0, this.host)
                        val builder = AlertDialog.Builder(activity, 2132017498)
                        builder.setTitle(2131951774)
                        builder.setPositiveButton(2131951714, DialogClickListener(2, action))
                        val dismissListener = DialogDismissListener(1)
                        builder.setNegativeButton(2131951706, dismissListener)
                        val created = builder.create()
                        created.setOnShowListener(DialogShowListener(created))
                        dialog = created
                    }
                    // show is called only when a dialog was built; a null dialog is skipped.
                    dialog?.show()
                    val mainNavigationView = this.host.navigationView
                    val _state = mainNavigationView.state
                    // Re-applies the check marks from the state that bindTerms stored: the item
                    // whose title equals the string for selectedTitleRes is checked and all others
                    // are unchecked. With no state or no selectedTitleRes, nothing changes.
                    if (_state != null) {
                        val mBoolean = _state.selectedTitleRes
                        if (mBoolean != null) {
                            val mIndexOrientationHelper = mBoolean.toInt()
                            val item = mainNavigationView.getMenu()
                            val preferenceCount = item.size()
                            for (i in 0..<preferenceCount step 1) {
                                val menuItem = item.getItem(i)
                                // An empty format-argument array makes this getString call return
                                // the plain string.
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
        // Removing the listener here makes it one-shot; the next selection needs a new listener
        // added to the drawer.
        this.host.navigationDrawer.removeDrawerListener(this)
    }
}

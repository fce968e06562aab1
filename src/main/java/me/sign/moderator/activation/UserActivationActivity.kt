/*
 * Shows the user activation screen. The view binding, session manager and navigation drawer
 * controller are each built lazily on first access. onCreate wires the activation and menu buttons
 * to UserActivationClickListener instances and gives the drawer controller a
 * UserActivationCallback. Each onResume highlights the user activation entry in the side menu, but
 * only while the session is authorized.
 */
package me.sign.moderator.activation

import android.os.Bundle
import appcompat.CompatActivity
import databinding.ActivityUserActivationBinding
import delegates.ActivityBindingProvider
import injection.ComponentInjector
import me.sign.R
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import session.SessionManager
import useractivation.UserActivationCallback
import useractivation.UserActivationClickListener

class UserActivationActivity : CompatActivity() {

    /**
     * Uses LazyThreadSafetyMode.NONE, so it is not synchronized and should only be read on the
     * main thread, unlike the two SYNCHRONIZED lazies below.
     */
    private val bindingLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ActivityBindingProvider(this, 23))
    private val sessionState: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentInjector(this, null, 25))
    private val navigationController: Lazy<Any?> =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            ComponentInjector(this, UserActivationCallback(this, 0), 26)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first getBinding call creates the binding, and its root must become the content view
        // before the buttons below are used.
        setContentView(getBinding().root)
        getBinding().activationButton.setOnClickListener(UserActivationClickListener(this, 0))
        (navigationController.value as MainNavigationViewController).setup(UserActivationCallback(this, 1))

        getBinding().menuButton.setOnClickListener(UserActivationClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        // When the session is not authorized, this method changes no drawer selection.
        if ((sessionState.value as SessionManager).isAuthorized()) {
            (navigationController.value as MainNavigationViewController).setSelectedItem(R.string.side_menu_user_activation)
        }
    }

    fun getBinding(): ActivityUserActivationBinding {
        // This is an unchecked cast of the lazy value, so a provider that yields any other type
        // makes every getBinding call throw ClassCastException.
        return bindingLazy.value as ActivityUserActivationBinding
    }

    companion object
}

/*
 * Hosts a drawer screen whose DrawerPresenter is built in onViewCreated from the binding's drawer
 * container and navigation view, plus a PrefsManager, UserPrefsRepository and ReleasedKeyStore
 * from Koin. Both buttons forward to the presenter: secondButton opens the drawer, and button acts
 * as a tap on the activation menu item. The presenter exists between onViewCreated and
 * onDestroyView. There it is told to clean up and is dropped along with the binding. onResume
 * binds terms when isGalreTix() is true.
 */
package me.sign.ui.moderator.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.di.FragmentBackCallback
import app.ui.binding.DrawerNavigationBinding
import app.navigation.DrawerPresenter
import app.keyrelease.ReleasedKeyStore
import me.sign.R
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.providers.ProviderLambda
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class UserActivationFragment : Fragment() {
    private var binding: DrawerNavigationBinding? = null
    private var presenter: DrawerPresenter? = null
    private val connectivityCheck: UserPinCodeHolder by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        super.onCreateView(inflater, container, bundle)
        binding = DrawerNavigationBinding.inflate(inflater, container, false)
        return binding!!.rootView
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(10, this))
        // Presenter is null before it is assigned below and after onDestroyView, so clicks at those times do
        // nothing.
        binding!!.secondButton.setOnClickListener { presenter?.openDrawer() }
        val prefs: PrefsManager = get()

        // also assigns the field before attach is called, and attach receives a lambda that
        // invokes ProviderLambda(8).
        DrawerPresenter(this,
            prefs,
            binding!!.drawerContainer,
            binding!!.navigationView,
            get<UserPrefsRepository>(),
            get<ReleasedKeyStore>()).also { presenter = it }.attach { ProviderLambda(8)() }
        binding!!.button.setOnClickListener { presenter?.onMenuItemClick(R.id.drawerMenuItemActivation) }
    }

    override fun onDestroyView() {
        // Runs while the view still exists, before the references are cleared and before super.
        presenter?.onDestroy(this)
        presenter = null
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        if (connectivityCheck.isGalreTix()) {
            // Runs on every resume, not only the first.
            presenter?.bindTerms(2131952503)
        }
    }


}

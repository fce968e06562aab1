/*
 * Keeps the left navigation drawer in step with stored user data. bind registers for the
 * fragment's lifecycle, wires the roles toggle and menu clicks, and stores the listener. render
 * reads the current term, user info, term list and released keys into a MainNavigationModel and
 * pushes them onto the view. Both methods stop early when the current term or the term list cannot
 * be read, and then leave the drawer untouched. onDestroy detaches from the lifecycle and drops
 * the fragment reference.
 */
package me.sign.ui.documents.left_drawer_layout.controller

import adapter.RolesAdapter

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import extensions.getString

import keys.ReleasedKeysPrefs

import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationViewCallback

import model.MainNavigationModel

import navigation.MainNavigationListener

import prefs.AppPrefs
import prefs.UserPrefs

import timber.log.Timber

/**
 * Класс для управления представлением левого дровера
 */
class MainNavigationViewController(
    private var fragment: Fragment?,
    private val appPrefs: AppPrefs,
    private val drawerLayout: DrawerLayout,
    private val navigationView: MainNavigationView,
    private val userPrefs: UserPrefs,
    private val releasedKeysPrefs: ReleasedKeysPrefs,
) : MainNavigationViewCallback, DefaultLifecycleObserver {

    /**
     * Null until the last line of bind runs; the menu handler uses a safe call, so selections made
     * while it is null go nowhere.
     */
    private var selectionListener: MainNavigationListener? = null

    fun bind(listener: MainNavigationListener) {
        val appPref = appPrefs

        // The observer is added before the early returns, so onDestroy cleanup still runs when
        // bind stops for lack of a stored term.
        fragment?.lifecycle?.addObserver(this)
        // Stops with no listener set when the stored current term is missing or unreadable.
        getCurrentUserTerm() ?: return

        appPref.getUserTermsList() ?: return
        val userInfo = userPrefs.requireUserInfo()

        releasedKeysPrefs.getReleasedKeys(userInfo.id)

        val binding = navigationView.binding
        binding.containerRoles.setOnClickListener {
            binding.rvRolesList.isVisible = !binding.rvRolesList.isVisible
        }
        navigationView.setNavigationItemSelectedListener { menuItem ->
            drawerLayout.closeDrawer(navigationView)
            selectionListener?.onMenuItemSelected(menuItem)
            true
        }

        // The safe call covers menus that lack this debug item.
        navigationView.menu.findItem(R.id.debugTermsAndConditionsList)?.let {
            it.isVisible = userInfo.showDebugTerms
        }

        selectionListener = listener
    }

    fun render(selectedMenuItemId: Int?) {
        val appPref = appPrefs

        // Each of these three reads ends render silently when it yields null.
        val currentTerm = getCurrentUserTerm() ?: return
        val userInfo = userPrefs.getUserInfo() ?: return
        val userTerms = appPref.getUserTermsList() ?: return

        val navigationModel = MainNavigationModel(
            this,
            userInfo,
            currentTerm,
            userTerms,
            releasedKeysPrefs.getReleasedKeys(userInfo.id),
            selectedMenuItemId
        )

        val view = this.navigationView
        view.model = navigationModel
        val binding = view.binding
        binding.tvUserName.text = navigationModel.userInfo.fullName
        binding.tvUserSubtitle.text = navigationModel.userInfo.getSubtitle()
        // The arrow is hidden when there is at most one term, since there is no other role to
        // switch to.
        binding.imgOpenRolesList.isInvisible = navigationModel.userTerms.terms.size <= 1

        navigationModel.selectedMenuItemId?.let { menuItemId ->
            val menu = view.menu
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                // An item is checked only when its title equals the text binding.getString returns
                // for menuItemId, so every other item is unchecked.
                item.isChecked = item.title == binding.getString(menuItemId)
            }
        }

        val term = navigationModel.userTerm
        // Physical-person terms show a fixed string resource in place of the organization name.
        binding.tvCompanyName.text =
            if (term.roleType == UserRoleTypeDto.PHYSICAL_PERSON) view.context.getString(2131690220)
            else term.organizationName

        val releasedKeys = navigationModel.releasedKeys
        // Only keys for the current term count. For example, with keys for terms A and B and
        // current term A, only A's keys decide the menu below.
        val termKeys = releasedKeys.filter { it.termId == term.id }
        val hasReleasedKeys = termKeys.isNotEmpty()

        val termActionsItem = view.menu.findItem(2131231164)
        val releasedKeysItem = view.menu.findItem(2131231161)
        val signWithKeysItem = view.menu.findItem(2131231165)
        val canSign = term.canSign
        // Items are hidden when the term has neither released keys nor signing rights
        if (hasReleasedKeys && canSign) {
            // Keys plus signing rights show all three items.
            termActionsItem.isVisible = true
            releasedKeysItem.isVisible = true
            signWithKeysItem.isVisible = true
        } else if (hasReleasedKeys && !canSign) {
            // Keys without signing rights show the first two items but hide signing with keys.
            termActionsItem.isVisible = true
            releasedKeysItem.isVisible = true
            signWithKeysItem.isVisible = false
        } else if (canSign && !hasReleasedKeys) {
            // Signing rights alone show only the first item.
            termActionsItem.isVisible = true
            releasedKeysItem.isVisible = false
            signWithKeysItem.isVisible = false
        } else {
            termActionsItem.isVisible = false
            releasedKeysItem.isVisible = false
            signWithKeysItem.isVisible = false
        }

        // Terms equal to the current one are left out. Tapping any remaining term calls
        // onRoleSelected on the model's callback, which is this controller.
        val otherTerms = navigationModel.userTerms.terms.filter { it != term }
        if (otherTerms.isNotEmpty()) {
            binding.containerRoles.isVisible = true
            binding.rvRolesList.adapter = RolesAdapter(otherTerms, releasedKeys) { role ->
                navigationModel.callback.onRoleSelected(role)
            }
        } else {
            // With no other term, the header is hidden too, so the toggle set in bind cannot be
            // tapped.
            binding.rvRolesList.isVisible = false
            binding.containerRoles.isVisible = false
            binding.divider.isVisible = false
        }
    }

    /**
     * Parses the stored current-term JSON with a new Gson on each call. Malformed JSON is logged
     * and gives null, which makes bind and render stop early.
     */
    private fun getCurrentUserTerm(): UserTermDto? {
        val appPref = appPrefs
        val key = Keys.CURRENT_TERM
        return try {
            Gson().fromJson(appPref.getString(key, ""), UserTermDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${appPref.getString(key, "")} class=${UserTermDto::class.java}")
            Timber.w(e)
            null
        }
    }

    /**
     * Clears the fragment reference so this controller no longer keeps the destroyed fragment.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        fragment?.lifecycle?.removeObserver(this)
        fragment = null
        super.onDestroy(owner)
    }
}

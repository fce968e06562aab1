/*
 * Fills the navigation drawer's header and menu from stored preferences. These are the current
 * term (JSON under Keys.CURRENT_TERM), the terms list, the user profile and that user's released
 * keys. setupNavigation registers this object as a lifecycle observer, builds a NavigationState
 * and wires the roles toggle and menu listener. updateRoles rebuilds the state with a selected
 * role id and refreshes names, checked item, menu visibility and the list of other roles. If the
 * current term cannot be parsed, is null, or the terms list is null, either method returns without
 * touching the view. onDestroy unregisters the observer and drops the activity reference.
 */
package me.sign.documents.left_drawer_layout.controller

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.forEach
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import extensions.hide
import extensions.titleFor

import me.sign.PrefsManager.Keys
import me.sign.R
import me.sign.documents.left_drawer_layout.view.MainNavigationView
import me.sign.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.domain.remote.fetch.api_status.response.UserTermDto

import navigation.NavigationListener
import navigation.NavigationState

import prefs.AppPrefs
import prefs.ProfileManager

import releasedkeys.ReleasedKeysPrefs

import roles.RolesAdapter

import sensors.AccelerometerState

import timber.log.Timber

class MainNavigationViewController(
    private var baseActivity: AppCompatActivity?,
    private val appPrefs: AppPrefs,
    private val drawerLayout: DrawerLayout,
    private val view: MainNavigationView,
    private val userPrefs: ProfileManager,
    private val releasedKeysPrefs: ReleasedKeysPrefs,
) : NavigationListener, DefaultLifecycleObserver {

    private var lastState: AccelerometerState? = null

    fun setupNavigation(state: AccelerometerState?) {
        // Registered on each call and removed only in onDestroy.
        baseActivity?.lifecycle?.addObserver(this)
        val keys = Keys.CURRENT_TERM
        // A JsonSyntaxException is logged with the raw string and turned into null, which then
        // ends the method through the elvis return.
        val userTermDto = try {
            Gson().fromJson(appPrefs.getString(keys, ""), UserTermDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${appPrefs.getString(keys, "")} class=${UserTermDto::class.java}")
            Timber.e(e)
            null
        } ?: return
        val userTermsList = appPrefs.getUserTermsList() ?: return
        // getProfile is used here, while updateRoles uses findProfile and returns early when that
        // is null.
        val userId = userPrefs.getProfile()
        val encryptedReleasedKeyList = releasedKeysPrefs.getKeysForUser(userId.id)
        // No role is selected at setup, so the menu check marks are left as they are.
        val navigationState = NavigationState(
            this, userId, userTermDto,
            userTermsList, encryptedReleasedKeyList, null
        )
        view.state = navigationState
        val header = view.viewModel
        header.containerRoles.setOnClickListener {
            // Tapping the roles header flips the role list's visibility on each tap.
            header.rvRolesList.isVisible = !header.rvRolesList.isVisible
        }
        view.setNavigationItemSelectedListener { item ->
            view.onMenuItemSelected(item, navigationState.listener)
        }
        // The activate-client item is shown only when the profile allows it; safe-call skips menus
        // without that item.
        view.menu.findItem(R.id.item_activate_client)?.isVisible = navigationState.profile.canActivateClient
        lastState = state
    }

    /**
     * Called with a role id to refresh the drawer after the stored term or role changes. It
     * rereads everything from prefs rather than using the state from setupNavigation.
     */
    fun updateRoles(selectedRoleId: Int?) {
        val keys = Keys.CURRENT_TERM
        val userTermDto = try {
            Gson().fromJson(appPrefs.getString(keys, ""), UserTermDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${appPrefs.getString(keys, "")} class=${UserTermDto::class.java}")
            Timber.e(e)
            null
        } ?: return
        val userId = userPrefs.findProfile() ?: return
        val userTermsList = appPrefs.getUserTermsList() ?: return
        val navigationState = NavigationState(
            this, userId, userTermDto,
            userTermsList, releasedKeysPrefs.getKeysForUser(userId.id),
            selectedRoleId
        )
        view.state = navigationState

        with(view) {
            with(viewModel) {
                firstName.text = navigationState.profile.firstName
                lastNames.text = navigationState.profile.formatLastNames()
                // Hidden with zero or one term, since there is then no other role to open.
                imgOpenRolesList.isInvisible = navigationState.termsList.terms.size <= 1

                // Checks the menu item whose title equals titleFor for this id; all other items
                // are unchecked. For example, id 7 checks only the item titled titleFor(viewModel,
                // 7).
                navigationState.selectedRoleId?.let {
                    val currentOrganizationId = it.toInt()
                    menu.forEach { item ->
                        item.isChecked = item.title == titleFor(this, currentOrganizationId)
                    }
                }

                val currentTerm = navigationState.currentTerm
                selectedOrganization.text =
                    if (currentTerm.roleType == UserRoleTypeDto.PHYSICAL_PERSON) {
                        context.getString(R.string.side_menu_personal_profile)
                    } else {
                        currentTerm.name
                    }

                val releasedKeys = navigationState.releasedKeys
                // Only keys whose termId matches the current term count, so keys for other roles
                // leave hasResendDocuments false.
                val encryptedReleasedKeys = releasedKeys.filter { it.termId == currentTerm.id }
                val hasResendDocuments = encryptedReleasedKeys.isNotEmpty()

                val mainItem = menu.findItem(R.id.item_main)
                val incomingItem = menu.findItem(R.id.item_incoming_requests)
                val outgoingItem = menu.findItem(R.id.item_outcoming_requests)
                val isActive = currentTerm.isActive
                // Resend keys on an active term show all three items, and on an inactive term show
                // main and incoming. An active term without keys shows only main. An inactive term
                // without keys leaves the previous visibility unchanged.
                if (hasResendDocuments && isActive) {
                    mainItem.isVisible = true
                    incomingItem.isVisible = true
                    outgoingItem.isVisible = true
                } else if (hasResendDocuments && !isActive) {
                    mainItem.isVisible = true
                    incomingItem.isVisible = true
                    outgoingItem.isVisible = false
                } else if (isActive && !hasResendDocuments) {
                    mainItem.isVisible = true
                    incomingItem.isVisible = false
                    outgoingItem.isVisible = false
                }

                // The roles offered are every term except the current one, compared with equals.
                val roles = navigationState.termsList.terms.filter { it != currentTerm }

                if (roles.isNotEmpty()) {
                    containerRoles.isVisible = true
                    rvRolesList.adapter = RolesAdapter(
                        roles,
                        releasedKeys
                    ) {
                        // Picking a role goes to the NavigationState listener, which is this
                        // controller.
                        navigationState.listener.onRoleSelected(it)
                    }
                } else {
                    // With no other role, the list, its header and the divider are hidden
                    // together.
                    hide(rvRolesList)
                    hide(containerRoles)
                    hide(divider)
                }
            }
        }
    }

    /**
     * Removing the observer and clearing baseActivity stops this controller from holding the
     * destroyed activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        baseActivity?.lifecycle?.removeObserver(this)
        baseActivity = null
        super.onDestroy(owner)
    }
}

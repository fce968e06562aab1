/*
 * Drives the main navigation drawer for one host fragment. attach registers as a lifecycle
 * observer of that fragment, reads the current term stored as JSON under Keys.CURRENT_TERM, and
 * wires the header click and menu selection listeners. bindTerms then fills the header and menu
 * from the active user, that term, the terms list and the user's released keys, and stores a
 * NavigationMenuState on the view. onRoleSelected writes a new term and relaunches the documents
 * list. The fragment and onReady fields are shared with DeferredAction and
 * NavigationDrawerListener, and onDestroy clears the fragment so they skip their fragment work.
 */
package app.navigation

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.di2.ActionClickListener
import app.di2.ActionHandler
import app.documents.picker.DelegatingCallback
import app.keyrelease.ReleasedKeyStore
import app.navigation.roles.ItemController
import app.navigation.state.NavigationMenuState
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager.Keys
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import timber.log.Timber
import me.sign.core.domain.remote.fetch.api_status.domain.UserTermsList

/**
 * fragment is nullable and mutable because onDestroy drops it. Every use of it in these files goes
 * through a null check or ?.
 */
class DrawerPresenter(
    var fragment: Fragment?,
    val appPrefs: PrefsManager,
    val navigationDrawer: DrawerLayout,
    val navigationView: MainNavigationView,
    val userPrefs: UserPrefsRepository,
    val releasedKeysPrefs: ReleasedKeyStore
) : DefaultLifecycleObserver {
    /**
     * Set only on the last line of attach, after all early returns. DeferredAction kind 0 invokes
     * it, and nothing here resets it.
     */
    var onReady: (() -> Unit)? = null

    fun attach(g: () -> Unit) {
        val b: PrefsManager = this.appPrefs
        val fragment1 = this.fragment
        if (fragment1 != null) {
            val lifecycle = fragment1.lifecycle
            if (lifecycle != null) {
                // Registration happens before the early return below, so onDestroy will still
                // release the fragment even when no term is stored.
                lifecycle.addObserver(this)
            }
        }
        val keys = Keys.CURRENT_TERM
        // Malformed JSON is logged together with the raw stored string and then treated as no
        // current term.
        val userTermDto = try {
            Gson().fromJson(b.getStringOrDefault(keys, ""), UserTermDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=" + b.getStringOrDefault(keys, "") + " class=" + UserTermDto::class.java.toString())
            Timber.e(e)
            null
        }

        // Without a current term or a terms list, attach stops here: no listeners are set and
        // onReady stays unset.
        if (userTermDto == null || b.getCurrentTermsList() == null) return
        val requireActiveUser = userPrefs.requireActiveUser()
        releasedKeysPrefs.getActiveReleasedKeys(requireActiveUser.id)

        val binding = navigationView.binding
        binding.headerLayout.setOnClickListener(ActionClickListener(1, binding, navigationView))
        navigationView.setNavigationItemSelectedListener(DelegatingCallback(navigationView, this))
        // The address book item is shown only when the current term allows requests; if the menu
        // has no such item, this is skipped.
        navigationView.menu.findItem(R.id.addressBook)?.isVisible = userTermDto.canRequest
        this.onReady = g
    }

    /**
     * integer is a string resource id naming the menu item to mark as checked; null leaves the
     * check marks unchanged.
     */
    fun bindTerms(integer: Int?) {
        val requireActiveUser: PrefsManager = this.appPrefs
        val keys = Keys.CURRENT_TERM
        val dto2: UserTermDto? = try {
            Gson().fromJson(requireActiveUser.getStringOrDefault(keys, ""), UserTermDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=" + requireActiveUser.getStringOrDefault(keys, "") + " class=" + UserTermDto::class.java.toString())
            Timber.e(e)
            null
        }
        if (dto2 == null) {
            return
        }
        // A missing term, active user or terms list leaves the view exactly as it was.
        val activeUser = userPrefs.getActiveUser() ?: return
        val currentTermsList: UserTermsList = requireActiveUser.getCurrentTermsList() ?: return
        val a = NavigationMenuState(
            this,
            activeUser,
            dto2,
            currentTermsList,
            this.releasedKeysPrefs.getActiveReleasedKeys(
                activeUser.id
            ),
            integer
        )
        val mainNavigationView = this.navigationView
        // NavigationDrawerListener later reads selectedTitleRes back from this state to restore
        // the check marks after the auth dialog.
        mainNavigationView.state = a
        val navigationHeaderBinding = mainNavigationView.binding
        navigationHeaderBinding.textView6.setText(activeUser.fullName)
        navigationHeaderBinding.textView7.setText(activeUser.maskedMobilePhone)
        val findViewById = navigationHeaderBinding.divider
        val list = currentTermsList.userRoles
        var i = 0
        // The divider gets VISIBLE (0) for two or more roles, and INVISIBLE (4) for zero or one,
        // so it still takes up its space.
        if (list.size <= 1) {
            i = 4
        }
        findViewById.setVisibility(i)
        if (integer != null) {
            val intValue: Int = integer.toInt()
            val item = mainNavigationView.menu
            val preferenceCount = item.size()
            // Items are matched by title text against the resolved string, not by item id. The one
            // matching item is checked and every other item is unchecked.
            for (i in 0..<preferenceCount step 1) {
                val menuItem = item.getItem(i)
                menuItem.setChecked(menuItem.title == navigationHeaderBinding.root.context.getString(intValue))
            }
        }
        val c: UserTermDto = a.currentTerm
        var dto3 = c
        val termType = dto3.termType
        val physicalPerson = UserRoleTypeDto.PHYSICAL_PERSON
        var str: String
        // A physical-person term shows a fixed resource string as its title; any other term shows
        // its own name.
        if (termType == physicalPerson) {
            str = mainNavigationView.context.getString(
                2131952500
            )
        } else {
            str = dto3.name
        }
        navigationHeaderBinding.textView3.setText(str)
        val e = a.releasedKeys
        val list2 = ArrayList<Any>()
        // Keeps only the released keys whose company equals the current term's id, so keys with a
        // null company are dropped. An element of another type throws at the cast.
        for (next in e) {
            val previewProfileModel7 = next as EncryptedReleasedKey
            val company = previewProfileModel7.company
            if (company == null || company != dto3.id) {
                continue
            }
            list2.add(next)
        }
        val byte0: Boolean = list2.isEmpty()
        val avatar = mainNavigationView.menu
        val avatar2 = avatar.findItem(2131362260)
        val item4 = avatar.findItem(2131362256)
        val a2 = avatar.findItem(2131362261)
        val canRequest = dto3.canRequest
        // With matching keys, the first two items show and the third follows canRequest. Without
        // keys, only the first shows.
        if (!byte0 && canRequest) {
            avatar2.setVisible(true)
            item4.setVisible(true)
            a2.setVisible(true)
        } else if (!byte0 && !canRequest) {
            avatar2.setVisible(true)
            item4.setVisible(true)
            a2.setVisible(false)
        } else if (canRequest && byte0) {
            avatar2.setVisible(true)
            item4.setVisible(false)
            a2.setVisible(false)
        } else {
            // In this case the first item's visibility is not set, so it keeps whatever value it
            // already had.
            item4.setVisible(false)
            a2.setVisible(false)
        }
        val list3 = ArrayList<Any>()
        // Other roles are all roles not equal to the current term, using UserTermDto equality. For
        // example, three roles including the current one leave two in the list.
        for (obj in list) {
            if (obj != dto3) {
                list3.add(obj)
            }
        }
        val byte1 = list3.isEmpty()
        val list4 = navigationHeaderBinding.recyclerView
        val view = navigationHeaderBinding.headerLayout
        if (!byte1) {
            view.visibility = View.VISIBLE
            // Restores what the no-other-roles branch below hid; a list the user collapsed stays collapsed.
            if (navigationHeaderBinding.imageViewVisibility.visibility == View.GONE) {
                navigationHeaderBinding.imageViewVisibility.visibility = View.VISIBLE
                list4.visibility = View.VISIBLE
            }
            // The adapter receives the other roles, all released keys and an action handler bound
            // to this presenter.
            list4.setAdapter(ItemController(list3, e, ActionHandler(1, a.presenter)))
        } else {
            // With no other roles, the header, the list and the toggle image are all hidden.
            list4.visibility = View.GONE
            view.visibility = View.GONE
            navigationHeaderBinding.imageViewVisibility.visibility = View.GONE
        }
    }

    /** A role picked in the header's list becomes the current term; the documents list opens anew for it. */
    fun onRoleSelected(term: UserTermDto) {
        // The term is written before the relaunch, so the stored value already holds the new role
        // when launch runs.
        appPrefs.putObject(Keys.CURRENT_TERM, term)
        navigationDrawer.closeDrawer(GravityCompat.START)
        fragment?.let { app.credential.util.DocumentsListLauncher.launch(it.parentFragmentManager) }
    }

    fun openDrawer() {
        navigationDrawer.openDrawer(GravityCompat.START)
    }

    /** Runs the drawer menu item with this id as if it were tapped. */
    fun onMenuItemClick(id: Int) {
        // Flag 0 asks for no extra behaviour; the item's own action or the selection listener set
        // in attach handles it.
        navigationView.menu.performIdentifierAction(id, 0)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val currentFragment = this.fragment
        if (currentFragment != null) {
            val lifecycle = currentFragment.lifecycle
            if (lifecycle != null) {
                lifecycle.removeObserver(this)
            }
        }
        // After this, drawer callbacks and kind-0 actions find a null fragment and skip their
        // fragment work.
        this.fragment = null
        super.onDestroy(owner)
    }
}

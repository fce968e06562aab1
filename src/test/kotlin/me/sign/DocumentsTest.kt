/*
 * Drives the documents list screen end to end against the stub server. Each test seeds a user and
 * documents, opens the list through the fragment's own open call, and waits with runUntil until
 * the screen or the recorded server requests change. pastStorageSuggestion and openList are the
 * shared way in, so any test that reads the list has first got past the storage suggestion and
 * waited for the first load to stop refreshing. No frames run, so the drawer helpers step the
 * drawer's scroll by hand inside each wait, and menu taps go through the fragment's action helper
 * rather than through view clicks. Request checks count server.requests by path prefix, taking a
 * count before an action and comparing it after.
 */
package me.sign

import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import items.DocumentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.core.view.GravityCompat
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.web.WebviewFragment
import stub.server.StubServer
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import org.robolectric.shadows.ShadowDialog

/** On to the documents list past the first visit's storage suggestion, which the user puts off. */
fun AppTest.pastStorageSuggestion() {
    // The wait accepts either screen, and the ?. chain below makes the put-off tap do nothing when
    // the list came up first.
    assertTrue(runUntil { screen() is DocumentsListFragment || screen() is FileStorageSuggestionFragment })
    (screen() as? FileStorageSuggestionFragment)?.requireBinding()?.secondaryButton?.let { tap(it) }
}

/** The documents list and the drawer, from a logged-in user's start. */
class DocumentsTest : AppTest() {
    /**
     * Set by loggedIn; the tests that seed documents or terms read it, so loggedIn must run before
     * any use or the lateinit access throws.
     */
    lateinit var user: StubServer.User

    /** The state the registration and PIN jobs leave: an active user with a PIN, fetched by the app's status call. */
    fun loggedIn() {
        // The QR and phone pick the stub user; the user returned is the one seedDocument and
        // seedTerm attach data to.
        user = loggedInUser("QR-DOCS", "79990001122")
    }

    /** Opens the list as the login does and returns it once its first load has ended. */
    fun openList(): DocumentsListFragment {
        DocumentsListFragment.open(activity.supportFragmentManager)
        pastStorageSuggestion()
        // Only isRefreshing == false ends the wait: a null binding or a different screen on top
        // keeps it going.
        assertTrue(runUntil { (screen() as? DocumentsListFragment)?.requireBinding()?.mainContent?.isRefreshing == false })
        return screen() as DocumentsListFragment
    }

    /** The host draws no frames, so the drawer's slide is stepped here as each frame's computeScroll would. */
    fun slide(list: DocumentsListFragment) {
        // The ?. chain lets this run inside a wait after a drawer item has replaced the list, and
        // it does nothing once the binding is gone.
        list.binding?.drawerLayout?.computeScroll()
    }

    /**
     * Starts the open animation through the action helper, then steps it once per wait round until
     * the start-side drawer reports open.
     */
    fun openDrawer(list: DocumentsListFragment) {
        list.actionHelper!!.openDrawer()
        assertTrue(runUntil { slide(list); list.requireBinding().drawerLayout.isDrawerOpen(GravityCompat.START) })
    }

    /**
     * The menu id goes to the action helper's click handler only after openDrawer has seen the
     * drawer fully open.
     */
    fun openDrawerAndTap(list: DocumentsListFragment, id: Int) {
        openDrawer(list)
        list.actionHelper!!.onMenuItemClick(id)
    }

    @Test
    fun theFirstVisitSuggestsAStorageFolderThenShowsTheDocuments() {
        loggedIn()
        server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        // Opened directly rather than through openList, because openList would put the suggestion
        // off before the test could see it.
        DocumentsListFragment.open(activity.supportFragmentManager)
        assertTrue(runUntil { screen() is FileStorageSuggestionFragment })
        // The secondary button puts the suggestion off, and the list then loads the one seeded
        // document.
        tap((screen() as FileStorageSuggestionFragment).requireBinding().secondaryButton)
        assertTrue(runUntil { (screen() as? DocumentsListFragment)?.documentsSection?.itemCount == 1 })
        // Each row is a DocumentItem whose documentsCopy holds its files; here it is a single file
        // named as seeded.
        val row = (screen() as DocumentsListFragment).documentsSection.getItem(0) as DocumentItem
        assertEquals("contract.pdf", row.documentsCopy.single().name)
    }

    @Test
    fun searchFiltersTheDocumentsAndAQueryThatMatchesNothingEmptiesTheList() {
        loggedIn()
        server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        server.seedDocument(user, "invoice.pdf", "invoice".toByteArray())
        val list = openList()
        assertEquals(2, list.documentsSection.itemCount)
        val search = list.requireBinding().viewSearch
        // Search mode is switched on by setting the flag directly, before any query is set.
        list.searchActive = true
        // false means the query is not submitted, so filtering follows the text change alone.
        search.setQuery("invoice", false)
        // Only one of the two seeded names contains "invoice", so the count drops from 2 to 1.
        assertTrue(runUntil { list.documentsSection.itemCount == 1 })
        assertEquals("invoice.pdf", (list.documentsSection.getItem(0) as DocumentItem).documentsCopy.single().name)
        search.setQuery("nothing-like-this", false)
        // A query that matches no name leaves zero rows and does not keep the last result.
        assertTrue(runUntil { list.documentsSection.itemCount == 0 })
    }

    @Test
    fun pullToRefreshLoadsWhatTheServerGotSinceAndScrollingPagesTheHistory() {
        loggedIn()
        server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        val list = openList()
        assertEquals(1, list.documentsSection.itemCount)
        server.seedDocument(user, "invoice.pdf", "invoice".toByteArray())
        // Counting list/ requests before the refresh lets the check below show that the refresh
        // made exactly one new list call.
        val before = server.requests.count { it.startsWith("list/") }
        // Calls the refresh callback as a pull gesture would, so the document seeded after the
        // first load can arrive.
        list.itemCallbacks.onRefresh()
        assertTrue(runUntil { list.documentsSection.itemCount == 2 && !list.requireBinding().mainContent.isRefreshing })
        assertEquals(before + 1, server.requests.count { it.startsWith("list/") })
        val pages = server.requests.count { it.startsWith("history/") }
        // The swipe helper's load-more must add exactly one history/ request to the count taken
        // just before.
        list.swipeHelper.onLoadMore(2)
        assertTrue(runUntil { server.requests.count { it.startsWith("history/") } == pages + 1 })
        // The != false comparison lets a null state pass as well as an empty one.
        assertTrue(runUntil { list.getViewModel().getState().value?.isEmpty() != false })
    }

    @Test
    fun tappingADocumentOpensItsDetailWhichAsksForTheStorageFolderFirst() {
        loggedIn()
        server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        val list = openList()
        // Created fragments are recorded because the detail screen only passes on the way to the
        // storage settings, and screen() might never see it on top.
        val created = ArrayList<androidx.fragment.app.Fragment>()
        // false registers for this manager's fragments only, not for their children.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, state: android.os.Bundle?) { created.add(f) }
        }, false)
        list.requireBinding().viewFiles.let { rv ->
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            tap(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        }
        assertTrue(runUntil { screen() is FileStorageSettingsFragment })
        assertTrue(created.any { it is DocumentsDetailFragment })
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        loggedIn()
        // Pairs each drawer menu id with the screen class its tap must bring up; the main item
        // leads back to a list.
        val targets = listOf(
            R.id.drawerMenuItemIncoming to DocumentIncomingParentFragment::class.java,
            R.id.drawerMenuItemOutcoming to DocumentOutcomingParentFragment::class.java,
            R.id.drawerMenuItemSettings to SettingsFragment::class.java,
            R.id.drawerMenuItemActivation to UserActivationFragment::class.java,
            R.id.drawerMenuItemDecrypt to DecryptListFragment::class.java,
            R.id.drawerMenuItemSupport to WebviewFragment::class.java,
            R.id.drawerMenuItemMain to DocumentsListFragment::class.java,
        )
        for ((id, screenClass) in targets) {
            // The list is opened anew each round, because the previous tap left another screen on
            // top.
            val list = openList()
            openDrawerAndTap(list, id)
            // Searches all fragments rather than the top one, and steps the drawer in each round
            // so its closing slide can finish; the id in the message names the item that failed.
            assertTrue("menu item $id", runUntil { slide(list); activity.supportFragmentManager.fragments.any { screenClass.isInstance(it) } })
        }
    }

    @Test
    fun pickingAnotherRoleInTheDrawerMakesItCurrentAndReloadsTheListForIt() {
        loggedIn()
        // Gives the user a second term with id 900, which the drawer then offers as another role.
        server.seedTerm(user, 900, "Romashka LLC")
        // The login saves the user's terms (status/ now lists two).
        val prefs = koin<UserPrefsRepository>()
        // blockingGet runs the status fetch to completion here, so the saved user carries both
        // terms before the list opens.
        prefs.updateUser(koin<FetchStatusRepository>().fetchStatus(user.qr, user.phone).blockingGet())
        // Makes the user's own role current, so the list's first history/ request is for user.id.
        prefs.activateUserByQr(user.id)
        val list = openList()
        // History requests carry the current company in their JSON body; the trailing comma makes
        // the match exact, so a longer number starting with the same digits would not count.
        assertTrue(server.requests.last { it.startsWith("history/") }.contains("\"company\":${user.id},"))
        openDrawer(list)
        // The side navigation's recycler lists the roles; it is laid out by hand like the
        // documents list so that position 0 has a view.
        val roles = list.requireBinding().sideNav.binding.recyclerView
        roles.measure(0, 0); roles.layout(0, 0, 1080, 1920)
        // Position 0 is the other role, and the next check expects its id 900 in a history/
        // request.
        tap(roles.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(runUntil { server.requests.any { it.startsWith("history/") && it.contains("\"company\":900,") } })
        // After the switch a new list instance must be on top, not the old one reloaded.
        assertTrue(screen() is DocumentsListFragment && screen() !== list)
    }

    @Test
    fun logoutAsksFirstThenReturnsToThePinScreen() {
        loggedIn()
        val list = openList()
        // The auth item logs out, but a confirmation dialog comes first.
        openDrawerAndTap(list, R.id.drawerMenuItemAuth)
        assertTrue(runUntil { slide(list); ShadowDialog.getLatestDialog()?.isShowing == true })
        // The positive button confirms the logout, after which the app shows the PIN screen.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(runUntil { screen() is AuthFragment })
    }
}

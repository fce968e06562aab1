package me.sign

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import app.contacts.ContactItem
import app.ui.common.FragmentNavigator
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import org.junit.Assert.assertTrue
import org.junit.Test

/** The documents list of a logged-in user who has seen the storage-folder suggestion once. */
fun AppTest.openDocumentsList() {
    koin<me.sign.core.storage.PrefsManager>().putInt(me.sign.core.storage.PrefsManager.Keys.NEED_REQUEST_STORAGE, 1)
    DocumentsListFragment.open(activity.supportFragmentManager)
    assertTrue(runUntil { screen() is DocumentsListFragment })
}

/** Picks a drawer item of the current screen as a tap does: the drawer is open, the item is chosen, it closes. */
fun AppTest.drawerItem(id: Int) {
    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
    val root = screen()!!.requireView()
    val drawer = find(root, DrawerLayout::class.java)!!
    drawer.openDrawer(GravityCompat.START, false)
    assertTrue(runUntil { drawer.isDrawerOpen(GravityCompat.START) })
    find(root, MainNavigationView::class.java)!!.menu.performIdentifierAction(id, 0)
    // The app closes the drawer animated; with no drawing here the test steps the animation as frames would.
    assertTrue(runUntil { drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) })
}

/** Requests, sending documents and the address book (issue 11), from a logged-in user's start. */
class RequestsTest : AppTest() {
    @Test
    fun theOutgoingListShowsTheSentRequests() {
        val user = loggedInUser("QR-OUT", "79990003344")
        server.seedDocument(user, "offer.pdf", "offer".toByteArray()).from = user.phone
        openDocumentsList()
        drawerItem(R.id.drawerMenuItemOutcoming)
        assertTrue(runUntil { screen() is DocumentOutcomingParentFragment })
        val child = screen()!!.childFragmentManager.fragments.filterIsInstance<DocumentOutcomingChildFragment>().first()
        assertTrue(runUntil { child.presenter.itemsByKey.isNotEmpty() })
        assertTrue(server.requests.any { it.startsWith("outreq/") })
    }

    /** No screen opens the file list or the address book yet: the test opens the list and puts the book's pick in place. */
    @Test
    fun twoPickedFilesAreUploadedAndSentToTheChosenRecipient() {
        val recipient = server.seedUser("QR-TO", "79990003346").apply { status = "activated"; fio = "Petrov Petr" }
        val user = loggedInUser("QR-FROM", "79990003345")
        openDocumentsList()
        FragmentNavigator.navigateFileList(screen()!!, "FROM_REQUEST")
        assertTrue(runUntil { activity.supportFragmentManager.fragments.any { it is FileListFragment } })
        val files = listOf("offer.pdf" to "offer", "terms.txt" to "terms").map { (name, text) ->
            Uri.fromFile(File(app.filesDir, name).apply { writeText(text) })
        }
        val picked = Intent().apply {
            clipData = ClipData.newRawUri("", files[0]).apply { addItem(ClipData.Item(files[1])) }
        }
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        assertTrue(runUntil { screen() is SendRequestFragment })
        val send = screen() as SendRequestFragment
        send.updateCertificates(linkedMapOf("${recipient.id}" to ContactItem("${recipient.id}", UserRoleTypeDto.PHYSICAL_PERSON, recipient.fio, null)))
        send.getBinding()!!.enableSwitch.isChecked = true
        assertTrue(runUntil { server.requests.any { it.startsWith("addrequest/") } })
        assertTrue(runUntil(5_000) { server.documents.values.count { it.from == user.phone && recipient.id in it.owners } == 2 })
    }
}

/*
 * Drives requests, document sending and the address book end to end under Robolectric, against a
 * server the tests seed beforehand. The helpers build on each other: openDocumentsList puts a
 * logged-in user on the documents list, drawerItem picks an entry through the screen's real
 * DrawerLayout, and fromDrawer waits for the screen that entry opens. Each test seeds the server,
 * acts through views or the fragments' own entry points, and waits with runUntil for asynchronous
 * work before asserting on screens or on the requests the server recorded. DeviceContacts serves
 * the contacts provider so the address book has one contact to read.
 */
package me.sign

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.common.FragmentNavigator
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import documents.NotEnoughSpaceException
import documents.info.InfoDocumentParams
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.request.info.InfoDocumentFragment
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.ContactsContract
import android.widget.TextView
import app.credential.util.FragmentResultHelper
import app.upload.FragmentResultCallback
import app.user.UserPrefsRepository
import androidx.recyclerview.widget.RecyclerView
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import org.robolectric.Robolectric

/** The documents list of a logged-in user who has seen the storage-folder suggestion once. */
fun AppTest.openDocumentsList() {
    // The flag is stored before the list opens, so it is already in place when the screen starts.
    koin<me.sign.core.storage.PrefsManager>().putInt(me.sign.core.storage.PrefsManager.Keys.NEED_REQUEST_STORAGE, 1)
    DocumentsListFragment.open(activity.supportFragmentManager)
    // runUntil gives false if the condition never holds, so assertTrue fails the test rather than
    // letting it hang.
    assertTrue(runUntil { screen() is DocumentsListFragment })
}

/** Picks a drawer item of the current screen as a tap does: the drawer is open, the item is chosen, it closes. */
fun AppTest.drawerItem(id: Int) {
    // Depth-first search of the view tree, the start view included, for the first view of the
    // given class; it gives null when none matches, which the !! below turns into a failure.
    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
    // A current screen is required; screen() giving null fails here.
    val root = screen()!!.requireView()
    val drawer = find(root, DrawerLayout::class.java)!!
    // Opened without animation, so the next check sees it open and the item is then picked from an
    // open drawer.
    drawer.openDrawer(GravityCompat.START, false)
    assertTrue(runUntil { drawer.isDrawerOpen(GravityCompat.START) })
    // Flags 0 make the menu run the item's action as a tap would.
    find(root, MainNavigationView::class.java)!!.menu.performIdentifierAction(id, 0)
    // The app closes the drawer animated; with no drawing here the test steps the animation as frames would.
    assertTrue(runUntil { drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) })
}

/** Picks the drawer item [id] and returns the screen of type [T] it opens. */
inline fun <reified T : Fragment> AppTest.fromDrawer(id: Int): T {
    drawerItem(id)
    // The reified T lets both the wait and the cast name the caller's screen type; a different
    // screen fails the assertion before the cast.
    assertTrue(runUntil { screen() is T })
    return screen() as T
}

/** Requests, sending documents and the address book, from a logged-in user's start. */
class RequestsTest : AppTest() {
    @Test
    fun theOutgoingListShowsTheSentRequests() {
        val user = loggedInUser("QR-OUT", "79990003344")
        // Setting from to the user's own phone makes the seeded document one of the user's
        // outgoing requests.
        server.seedDocument(user, "offer.pdf", "offer".toByteArray()).from = user.phone
        // A user who takes notifications and has an unread one: the screen's bell shows it.
        server.seedNotification(user, 1, "New request")
        // copy keeps every other field of the stored user and only turns hasNotify on.
        koin<UserPrefsRepository>().let { it.updateUser(it.requireActiveUser().copy(hasNotify = true)) }
        openDocumentsList()
        val parent = fromDrawer<DocumentOutcomingParentFragment>(R.id.drawerMenuItemOutcoming)
        // The list lives in a child fragment, so its presenter is reached through the parent's
        // childFragmentManager.
        val child = parent.childFragmentManager.fragments.filterIsInstance<DocumentOutcomingChildFragment>().first()
        // itemsByKey fills once the outreq/ page has loaded, which the next line confirms was
        // requested.
        assertTrue(runUntil { child.presenter.itemsByKey.isNotEmpty() })
        assertTrue(server.requests.any { it.startsWith("outreq/") })
        // The bell is checked by the resource id that Robolectric's drawable shadow records when a
        // drawable is created from a resource.
        assertTrue(runUntil { shadowOf(parent.binding!!.iconButton.drawable).createdFromResId == R.drawable.ic_notify_on })
    }

    /**
     * No screen opens the file list or the address book yet: the test opens the list as FragmentNavigator does, and
     * the address book as its result contract (FragmentResultCallback 0 on "EXTRA_START_FOR_ADDRESSBOOK_RESULT")
     * expects. The book finds the device contact on the server, stores it in the Room database and offers its key.
     */
    @Test
    fun twoPickedFilesAreUploadedAndSentToARecipientChosenInTheAddressBook() {
        // The recipient must be activated, and its fio is the text of the row the test later taps.
        val recipient = server.seedUser("QR-TO", "79990003346").apply { status = "activated"; fio = "Petrov Petr" }
        val user = loggedInUser("QR-FROM", "79990003345")
        authCertificate(user) // the app signs its address-book lookups with it
        // Registers DeviceContacts under the contacts authority so the app's contact queries reach
        // it; the permission grant lets the book read them.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        openDocumentsList()
        FragmentNavigator.navigateFileList(screen()!!, "FROM_REQUEST")
        assertTrue(runUntil { activity.supportFragmentManager.fragments.any { it is FileListFragment } })
        // Real files in filesDir, so the file: uris handed to the app have content to upload.
        val files = listOf("offer.pdf" to "offer", "terms.txt" to "terms").map { (name, text) ->
            Uri.fromFile(File(app.filesDir, name).apply { writeText(text) })
        }
        val picked = Intent().apply {
            // Both uris travel in ClipData, as a multi-select picker returns them, rather than in
            // the intent's data.
            clipData = ClipData.newRawUri("", files[0]).apply { addItem(ClipData.Item(files[1])) }
        }
        val shadow = shadowOf(activity)
        // The file list started a picker for a result; answering its own intent with RESULT_OK
        // delivers picked to the screen that asked.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        assertTrue(runUntil { screen() is SendRequestFragment })
        val send = screen() as SendRequestFragment
        // The send screen listens for the book's result under this key with code 0; it must be
        // registered before the book opens and answers.
        FragmentResultHelper.setResultListener(send, "EXTRA_START_FOR_ADDRESSBOOK_RESULT", FragmentResultCallback(0, send))
        // addToBackStack lets the book pop back to the send screen once a recipient is chosen.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, AddressBookFragment()).addToBackStack(null).commit()
        assertTrue(runUntil { screen() is AddressBookFragment })
        val book = screen() as AddressBookFragment
        // The server's key of the device contact "Petya" is offered under its title.
        assertTrue(runUntil { row(book.requireBinding().resultView, recipient.fio) != null })
        tap(row(book.requireBinding().resultView, recipient.fio)!!)
        // Waits until the row tap has selected a recipient and enabled the confirm view.
        assertTrue(runUntil { book.requireBinding().displayView.isEnabled })
        tap(book.requireBinding().displayView)
        // The switch becomes usable only after the book has closed and the chosen recipient has
        // reached the send screen.
        assertTrue(runUntil { screen() === send && send.getBinding()?.enableSwitch?.isEnabled == true })
        // Checking the switch sends the request: an addrequest/ call, then the uploads.
        send.getBinding()!!.enableSwitch.isChecked = true
        assertTrue(runUntil { server.requests.any { it.startsWith("addrequest/") } })
        // A longer wait for two uploads; a count of 2 means each picked file became one document
        // from the user shared with the recipient.
        assertTrue(runUntil(5_000) { server.documents.values.count { it.from == user.phone && recipient.id in it.owners } == 2 })
        // The lookup carried the phone as plain digits, though the device contact writes it with
        // spaces and dashes.
        assertTrue(server.requests.any { it.startsWith("addressbook/") && "79990003346" in it })
    }

    /** A device contact whose phone the server doesn't know is offered an invite, which accepting sends (invite/). */
    @Test
    fun aContactTheServerDoesNotKnowIsInvited() {
        // The certificate is needed because the book signs its lookups, and no seeded user has the
        // contact's phone.
        authCertificate(loggedInUser("QR-INVITE", "79990003350"))
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, AddressBookFragment()).addToBackStack(null).commit()
        assertTrue(runUntil { screen() is AddressBookFragment })
        val list = (screen() as AddressBookFragment).requireBinding().resultView
        assertTrue(runUntil { row(list, "Petya") != null })
        tap(row(list, "Petya")!!)
        // Tapping an unknown contact's row shows an AlertDialog; its positive button sends the
        // invite.
        assertTrue(runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        // Matched on the trailing digits only, leaving the first digit of the stored phone free.
        assertTrue(runUntil { server.invited.any { it.endsWith("9990003346") } })
    }

    @Test
    fun bothRequestListsLoadTheirNextPagesAsTheyNearTheirEnd() {
        val user = loggedInUser("QR-PAGE", "79990003347")
        val sender = server.seedUser("QR-SENDER", "79990003348")
        // With pages of 2 and three documents each way, each list needs a second page to show
        // everything.
        server.pageSize = 2
        for (i in 1..3) {
            server.seedDocument(user, "out$i.pdf", "out$i".toByteArray()).from = user.phone
            // Incoming documents come from the sender and list the user among their owners.
            server.seedDocument(sender, "in$i.pdf", "in$i".toByteArray()).apply { from = sender.phone; owners.add(user.id) }
        }
        openDocumentsList()
        val outgoing = fromDrawer<DocumentOutcomingParentFragment>(R.id.drawerMenuItemOutcoming).childFragmentManager.fragments.filterIsInstance<DocumentOutcomingChildFragment>().first()
        // The outgoing list reaches all 3 without any layout; the incoming one stops at 2 until
        // its rows are shown.
        assertTrue(runUntil { outgoing.presenter.itemsByKey.size == 3 })
        val incoming = fromDrawer<DocumentIncomingParentFragment>(R.id.drawerMenuItemIncoming).childFragmentManager.fragments.filterIsInstance<DocumentIncomingChildFragment>().first()
        assertTrue(runUntil { incoming.itemList.items.size == 2 })
        // The list lays out as a frame would; the rows it then shows bring it near its end.
        incoming.binding!!.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        assertTrue(runUntil { incoming.itemList.items.size == 3 })
        // The second incoming page was asked for with page 2 in the inreq/ body.
        assertTrue(server.requests.any { it.startsWith("inreq/") && "\"page\":2" in it })
    }

    /**
     * No screen opens the document info yet: the test opens it with the arguments it reads. It is titled after the
     * first document; a download that lacks free space gets its dialog, which offers the storage settings.
     */
    @Test
    fun theDocumentInfoIsTitledAfterTheFirstDocumentAndAShortfallOffersTheStorageSettings() {
        loggedInUser("QR-INFO", "79990003349")
        // The two DTOs differ only in name, so the title can only match the first.
        val documents = listOf("offer.pdf", "terms.txt").map { DocumentDto(it, "", "hash", emptyList(), null, 1, emptyList(), creationTimeInUnix = 1_700_000_000) }
        // The extras key and the Parcelable params are what the fragment reads from its arguments.
        val info = InfoDocumentFragment().apply { arguments = bundleOf("me.sign.extras.EXTRA_IS_DOCUMENTS" to InfoDocumentParams(ArrayList(documents))) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, info).commit()
        assertTrue(runUntil { info.isResumed })
        assertEquals("offer.pdf", info.requireView().findViewById<TextView>(2131362688).text.toString())
        // The error goes straight to the presenter; a NotEnoughSpaceException makes it show the
        // shortfall dialog carrying the amount.
        info.presenter.handleError(NotEnoughSpaceException("4 МБ"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message must be the string resource formatted with the exception's amount.
        assertEquals(app.getString(R.string.info_documents_dialog_error_text, "4 МБ"), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // Every started-for-result intent is drained each loop, since others may be queued ahead
        // of the settings one.
        assertTrue(runUntil { generateSequence { shadowOf(activity).nextStartedActivityForResult }.any { it.intent.action == Settings.ACTION_INTERNAL_STORAGE_SETTINGS } })
    }

    /** The row of a list that shows [text], as a tap reaches it. */
    private fun row(list: RecyclerView, text: String): View? = (0 until list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.childCount).map { list.getChildAt(it) }
        .firstOrNull { v -> generateSequence(listOf(v)) { l -> l.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().any { it is TextView && it.text.toString() == text } }
}

/** The device's contacts as ContactsContract serves them: "Petya" with one phone. */
class DeviceContacts : ContentProvider() {
    /**
     * Always succeeds, so Robolectric can register the provider.
     */
    override fun onCreate() = true
    /**
     * Answers by path alone: /contacts gives one contact with id 1, /data/phones one phone,
     * anything else an empty cursor; projection, selection and sort are ignored, so every phone
     * query returns the same number.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        when (uri.path) {
            "/contacts" -> MatrixCursor(arrayOf("_id", "display_name")).apply { addRow(arrayOf("1", "Petya")) }
            "/data/phones" -> MatrixCursor(arrayOf("data1")).apply { addRow(arrayOf("7 999 000-33-46")) }
            else -> MatrixCursor(arrayOf("data1"))
        }
    override fun getType(uri: Uri): String? = null
    /**
     * Read-only: inserts give null, and deletes and updates report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

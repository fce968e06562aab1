/*
 * Tests the signed-document screen and the document-history screen against the stub server. The
 * signed screen can save its zip into a folder chosen through a documents provider, share the zip
 * through the app's file provider, or ask before leaving unsaved. The history screen lists
 * signatures, downloads them and toggles tracking. signedScreen writes the cache files that the
 * finish screen packs and opens the screen, and choose then answers the clarifying dialog.
 * historyScreen seeds a signature and a history entry on the server and walks from the list into
 * the details. Both halves compare against the same p7 bytes.
 */
package me.sign

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.content.pm.ProviderInfo
import android.provider.DocumentsContract
import android.provider.DocumentsProvider
import app.di2.SignInfoItem
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.gson.JsonObject
import common.InAppReview
import items.DocumentHistoryItem
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import me.sign.ui.finish.signfinish.ClarifyingDialog
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import me.sign.ui.finish.signfinish.SaveFileDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.io.File
import java.util.zip.ZipInputStream

/** A storage folder the system picker would hand out: a documents provider over a directory (a SAF stand-in). */
class FolderProvider : DocumentsProvider() {
    /**
     * Each access builds filesDir/picked and creates it if it is missing, so the directory exists
     * before the first listing or create. Documents sit flat in it, and a document id is simply a
     * file name.
     */
    val dir: File get() = File(context!!.filesDir, "picked").apply { mkdirs() }
    override fun onCreate() = true
    /**
     * Returns only the root-id column and no rows. The tree URI reaches the app through the picker
     * result, not through a root listing.
     */
    override fun queryRoots(projection: Array<out String>?): Cursor = MatrixCursor(arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID))
    /**
     * Echoes any id back as a one-row cursor, so every document the app asks about appears to
     * exist.
     */
    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor = MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)).apply { addRow(arrayOf(documentId)) }
    /**
     * Children are the names currently in dir, whatever parent id is given.
     */
    override fun queryChildDocuments(parentId: String, projection: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)).apply { dir.list()!!.forEach { addRow(arrayOf(it)) } }
    /**
     * Every id counts as a child of every parent, so a tree built over "root" accepts any document
     * id.
     */
    override fun isChildDocument(parentId: String, documentId: String) = true
    /**
     * The display name becomes the document id. A repeated name returns the same id, and
     * createNewFile leaves the existing file as it is.
     */
    override fun createDocument(parentId: String, mimeType: String, displayName: String): String = displayName.also { File(dir, it).createNewFile() }
    /**
     * parseMode turns "w", "rwt" and similar strings into open flags. The descriptor points
     * straight at the file in dir, which is where the save test later reads the zip.
     */
    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, documentId), ParcelFileDescriptor.parseMode(mode))
}

/** The signed package and the document history. */
class PackageTest : AppTest() {
    /**
     * The signature bytes planted in the cache and on the server. The tests expect them back
     * unchanged in the zip entry and in the shared file.
     */
    val p7 = byteArrayOf(0x30, 0x03, 0x02, 0x01, 0x07)

    /**
     * Walks the entries until nextEntry returns null. For each entry, readBytes reads only up to
     * the end of the current entry. A repeated name keeps the last entry, and truncated data
     * throws, which the save test absorbs with runCatching.
     */
    fun zipEntries(bytes: ByteArray): Map<String, ByteArray> = ZipInputStream(bytes.inputStream()).use { zip ->
        generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes() }
    }

    /** The signing flow's leftovers in the cache: the document as <hash>.<ext> (LoadFileTask), addsign/'s <name>.sig. */
    fun signedScreen(returnUrl: String? = null): DocumentSignedFragment {
        loggedInUser("QR-PKG", "79990005566")
        // H1 is the same value given as the DTO's hash below, and pdf is the extension of its
        // name, contract.pdf. This makes the file match the <hash>.<ext> pattern, while the .sig
        // file is keyed by the full name.
        File(app.cacheDir, "H1.pdf").writeBytes("contract".toByteArray())
        File(app.cacheDir, "contract.pdf.sig").writeBytes(p7)
        // Only the name and hash link this DTO to the two cache files. In the zip they come out as
        // contract_0.pdf and contract_0.pdf.sig.
        val doc = DocumentDto("contract.pdf", "", "H1", emptyList(), null, 7, emptyList(), 7, 0, 0L)
        // Opens the screen with the given returnUrl (null by default) and a single document.
        // runUntil waits until the transaction has made it the current screen.
        DocumentSignedFragment.open(activity.supportFragmentManager, false, returnUrl, arrayOf(doc), emptyArray())
        assertTrue(runUntil { screen() is DocumentSignedFragment })
        return screen() as DocumentSignedFragment
    }

    /** The save button asks how to keep the package. */
    fun choose(screen: DocumentSignedFragment, save: Boolean) {
        // The dialog is a child fragment of the screen, found by tag. The test waits for its
        // binding to be non-null so the buttons exist before the tap.
        tap(screen.requireBinding().secondaryButton)
        assertTrue(runUntil { (screen.childFragmentManager.findFragmentByTag("clarifyDialogFragment") as? ClarifyingDialog)?.binding != null })
        val dialog = screen.childFragmentManager.findFragmentByTag("clarifyDialogFragment") as ClarifyingDialog
        // firstButton saves into a folder; secondButton shares, as the save and share tests show.
        tap(if (save) dialog.binding!!.firstButton else dialog.binding!!.secondButton)
    }

    @Test
    fun savingPutsTheZipWithDocumentSignatureAndGuideIntoTheChosenFolder() {
        val screen = signedScreen()
        // Registers the provider under stub.folder with the documents permission for reads and
        // writes. It must exist before the picker result hands the app a tree URI on that
        // authority.
        val provider = Robolectric.buildContentProvider(FolderProvider::class.java).create(ProviderInfo().apply {
            authority = "stub.folder"; exported = true; grantUriPermissions = true
            readPermission = "android.permission.MANAGE_DOCUMENTS"; writePermission = readPermission
        }).get()
        choose(screen, save = true)
        // Taking the request pops it from the queue. receiveResult must get the same intent so the
        // result is routed back to that request.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // A tree over document id "root", which the provider treats as the parent of everything in
        // dir.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildTreeDocumentUri("stub.folder", "root")))
        val zip = File(provider.dir, "signed_documents.zip")
        // The zip is written after the result arrives and may be partly written when polled, so a
        // parse failure counts as not ready. Three entries means the document, the signature and
        // the guide.
        assertTrue(runUntil { runCatching { zipEntries(zip.readBytes()).size == 3 }.getOrDefault(false) })
        val entries = zipEntries(zip.readBytes())
        assertEquals("contract", String(entries["contract_0.pdf"]!!))
        assertTrue(entries["contract_0.pdf.sig"]!!.contentEquals(p7))
        // Only the first five bytes are compared, the PDF header, so the guide's content is not
        // pinned.
        assertTrue(entries["Как_проверить_электронную_подпись.pdf"]!!.copyOf(5).contentEquals("%PDF-".toByteArray()))
    }

    /** A return link that names its action but lacks the part after the colon is left alone. */
    @Test
    fun anIncompleteReturnLinkStillShowsTheSignedScreen() {
        // The test only checks that the screen reaches resumed with this return link.
        val screen = signedScreen("navigate")
        assertTrue(runUntil { screen.isResumed })
    }

    @Test
    fun sharingOffersTheZipThroughTheFileProvider() {
        val screen = signedScreen()
        choose(screen, save = false)
        // Sharing wraps a send intent in a chooser. peek leaves it queued, so the next line can
        // take it.
        assertTrue(runUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER })
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream must come from the app's own file-provider authority. Reading it back through
        // contentResolver then yields the packed zip.
        assertEquals("content://me.sign.fileprovider", "${uri.scheme}://${uri.authority}")
        val entries = zipEntries(app.contentResolver.openInputStream(uri)!!.readBytes())
        assertTrue(entries["contract_0.pdf.sig"]!!.contentEquals(p7))
    }

    @Test
    fun leavingUnsavedAsksFirstThenTheReviewRunsAndTheListOpens() {
        val screen = signedScreen()
        // The stored review count is set to 1 before leaving, the state this test sets up for the
        // review step. The fake manager from Play's review testing library answers without a
        // store.
        koin<app.user.PrefsManagerHolder>().prefsManager.putInt(PrefsManager.Keys.IN_APP_REVIEW_COUNT, 1)
        InAppReview.reviewManager = FakeReviewManager(app)
        tap(screen.requireBinding().primaryButton)
        // primaryButton leaves the screen. Because nothing was saved, a SaveFileDialog child
        // appears under its tag first.
        assertTrue(runUntil { screen.childFragmentManager.findFragmentByTag("saveDialogFragment") is SaveFileDialog })
        val dialog = (screen.childFragmentManager.findFragmentByTag("saveDialogFragment") as SaveFileDialog).dialog as androidx.appcompat.app.AlertDialog
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // Either screen is accepted, because the list may at once open the storage suggestion on
        // top of itself.
        assertTrue(runUntil { screen() is DocumentsListFragment || screen() is FileStorageSuggestionFragment })
    }

    /**
     * Set by historyScreen so the tests can refer to the seeded document. Reading it before
     * historyScreen runs throws.
     */
    lateinit var document: StubServer.Document

    /** What signing leaves on the server (as addsign/ records it): the document's signature and a history entry. */
    fun historyScreen(track: Int = 1): HistoryDetailsFragment {
        val user = loggedInUser("QR-HIST", "79990005567")
        document = server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        // The sid ties the signature to the document's id, and the p7 value is stored as Base64.
        // The download test expects it decoded back to the same bytes.
        document.signs.add(JsonObject().apply { addProperty("sid", document.id); addProperty("p7", java.util.Base64.getEncoder().encodeToString(p7)) })
        user.history.add(JsonObject().apply {
            addProperty("name", document.name); addProperty("hash", document.hash); addProperty("date", document.date)
            // factive carries the track argument: 1 by default, and 0 in the tracking test, where
            // the status starts as waiting.
            addProperty("fid", document.fid); addProperty("icon", 1); addProperty("factive", track); addProperty("pdf", 0)
        })
        DocumentsListFragment.open(activity.supportFragmentManager)
        pastStorageSuggestion()
        // Re-reads the adapter on every call. It yields an empty list while the list screen or its
        // adapter is absent, and only history rows are kept.
        val rows = { (screen() as? DocumentsListFragment)?.sectionAdapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) } }.orEmpty().filterIsInstance<DocumentHistoryItem>() }
        assertTrue(runUntil { rows().isNotEmpty() })
        (screen() as DocumentsListFragment).requireBinding().viewFiles.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // The line above measures the list and lays it out at 1080×1920 so rows get bound views.
        // Without that, binding!! on the first row would fail.
        tap(rows().first().binding!!.contentLayout)
        assertTrue(runUntil { screen() is HistoryDetailsFragment })
        return screen() as HistoryDetailsFragment
    }

    @Test
    fun theHistoryListsTheDocumentsSignatures() {
        val history = historyScreen()
        // One seeded signature gives exactly one SignInfoItem, named after the document.
        assertTrue(runUntil { history.adapter.itemCount == 1 })
        assertEquals("contract.pdf", (history.adapter.getItem(0) as SignInfoItem).info.name)
        assertTrue(server.requests.any { it.startsWith("signcheck/") })
    }

    @Test
    fun downloadingAllSignaturesSharesTheServersSignatureFile() {
        val history = historyScreen()
        // secondActionButton downloads all signatures. The shared stream must equal p7, the bytes
        // the server held in Base64.
        tap(history.requireBinding().actionsLayout.secondActionButton)
        assertTrue(runUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER })
        val uri = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(app.contentResolver.openInputStream(uri)!!.readBytes().contentEquals(p7))
    }

    @Test
    fun changeTrackingAsksTheServerAndShowsTheAnswer() {
        // With track 0 the status button starts with the waiting title. Tapping it sends follow/,
        // and the title turns to signed once the answer arrives.
        val history = historyScreen(track = 0)
        val status = history.requireBinding().actionsLayout.thirdActionButton
        assertEquals(app.getString(R.string.document_history_waiting), status.binding.title.text.toString())
        tap(status)
        assertTrue(runUntil { status.binding.title.text.toString() == app.getString(R.string.document_history_signed) })
        assertTrue(server.requests.any { it.startsWith("follow/") })
    }
}

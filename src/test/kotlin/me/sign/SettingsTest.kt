/*
 * Walks settings, moderator activation and QR approval, the storage folder, the help page and the
 * clock dialog through the app's own screens under Robolectric. Tests reuse the drawer helpers
 * from the requests tests and a server seeded per test, act through views or the fragments' own
 * entry points, and wait with runUntil. FolderProvider answers as a document tree over a real
 * directory so the storage trim deletes real files, and WorkManager is replaced with one that runs
 * its work on the calling thread.
 */
package me.sign

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.core.view.GravityCompat
import androidx.work.Configuration
import app.ui.binding.DrawerNavigationBinding
import me.sign.ui.moderator.activation.UserActivationFragment
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.user.FileStorageStore
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.utils.storage.StorageDurationOption
import me.sign.utils.storage.StorageSizeOption
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Executor
import app.di.CustomWebViewClient
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.web.WebviewFragment
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.start.StartFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.moderator.qrscan.ModeratorQrManualDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import me.sign.ui.settingsscreen.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Moderator, storage folder, settings, web pages and the time dialog, from the app's start. */
class SettingsTest : AppTest() {
    @Test
    fun settingsOpenFromTheDrawer() {
        loggedInUser("QR-SET", "79990004455")
        openDocumentsList()
        val settings = fromDrawer<SettingsFragment>(R.id.drawerMenuItemSettings)
        // The version row's summary is compared as exact text.
        assertEquals("2-4-11 (37831)", settings.findPreference<androidx.preference.Preference>(settings.getString(R.string.pref_version))!!.summary)
        // Back from a screen reached by the drawer finishes the activity rather than returning to
        // the list.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** Nothing on the activation screen routes on to the scan screen (its button picks its own drawer item). */
    @Test
    fun theActivationScreenFromTheDrawerMarksItsItemOpensTheDrawerAndBackLeavesTheApp() {
        loggedInUser("QR-ACT", "79990004460")
        openDocumentsList()
        // The screen's view is bound as DrawerNavigationBinding to reach its drawer, menu and
        // button.
        val views = DrawerNavigationBinding.bind(fromDrawer<UserActivationFragment>(R.id.drawerMenuItemActivation).requireView())
        assertTrue(views.navigationView.menu.findItem(R.id.drawerMenuItemActivation).isChecked)
        tap(views.secondButton)
        // computeScroll steps the drawer's animation on each check, as drawerItem does.
        assertTrue(runUntil { views.drawerContainer.computeScroll(); views.drawerContainer.isDrawerOpen(GravityCompat.START) })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** No screen routes to the moderator's scan screen yet, so the test opens it as the host would. */
    @Test
    fun aModeratorApprovesAUserByTheQrCodeTheCameraSees() {
        server.seedUser("QR-NEWBIE", "79990004457")
        // moderator is set on the server's record of the logged-in user.
        loggedInUser("QR-MOD", "79990004456").moderator = true
        // The camera permission lets the scan screen start its scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, ModeratorQrScanFragment()).commit()
        assertTrue(runUntil { screen() is ModeratorQrScanFragment })
        (screen() as ModeratorQrScanFragment).scannerLazy.value.analyze(qrFrame("QR-NEWBIE"))
        // Approval shows up as a server document whose activates record carries the scanned QR.
        assertTrue(runUntil { server.documents.values.any { it.activates?.qr == "QR-NEWBIE" } })
    }

    /** Nothing opens the typing dialog yet either: it is shown over the scan screen, whose child it must be. */
    @Test
    fun aModeratorApprovesAUserByATypedQrCode() {
        server.seedUser("QR-TYPED-IN", "79990004458")
        loggedInUser("QR-MOD", "79990004456").moderator = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = ModeratorQrScanFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, scan).commit()
        assertTrue(runUntil { scan.isResumed })
        // childFragmentManager makes scan the dialog's parent.
        ModeratorQrManualDialog().show(scan.childFragmentManager, null)
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText("QR-TYPED-IN")
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(runUntil { server.documents.values.any { it.activates?.qr == "QR-TYPED-IN" } })
    }

    /** The system's folder picker stand-in: a document tree over a real directory, whose root is "primary:Sign". */
    private class FolderProvider(val root: File) : ContentProvider() {
        /**
         * Maps a document uri to a file: the tree id primary:Sign is root itself, any other id is
         * a path relative to root.
         */
        fun file(uri: Uri) = DocumentsContract.getDocumentId(uri).let { if (it == "primary:Sign") root else File(root, it) }
        /**
         * Uses the caller's projection, or just the id column; a uri ending in children lists that
         * directory, any other describes one file.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID)
            val cursor = MatrixCursor(columns)
            val files = if (uri.lastPathSegment == "children") file(uri).listFiles()!!.toList() else listOf(file(uri))
            for (f in files) cursor.addRow(columns.map {
                when (it) {
                    // Ids are paths relative to root, so file can map them back.
                    Document.COLUMN_DOCUMENT_ID -> f.relativeTo(root).path
                    Document.COLUMN_DISPLAY_NAME -> f.name
                    Document.COLUMN_LAST_MODIFIED -> f.lastModified()
                    Document.COLUMN_SIZE -> f.length()
                    // Directories report the directory MIME type so they can be walked; every file
                    // claims PDF.
                    Document.COLUMN_MIME_TYPE -> if (f.isDirectory) Document.MIME_TYPE_DIR else "application/pdf"
                    else -> null
                }
            }.toTypedArray())
            return cursor
        }
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // Only deleteDocument acts, deleting the file named by the uri in extras; every call
            // returns an empty Bundle.
            if (method == "android:deleteDocument") file(extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!).delete()
            return Bundle()
        }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Writes through the resolver change nothing: null for inserts, zero rows otherwise.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** WorkManager runs here on an in-memory database and runs work at once, as work-testing's helper would (it is not served here). */
    @Test
    fun theStorageFolderChosenOnItsScreenIsTrimmedByItsLimits() {
        loggedInUser("QR-STORE", "79990004459")
        // WorkManager runs work only in the app's default process, which Robolectric's process is not named as.
        app.applicationInfo.processName = android.app.Application.getProcessName()
        // Runs each task on the calling thread, so work finishes within the call that schedules
        // it.
        val now = Executor { it.run() }
        // setDelegate makes this instance the one WorkManager hands out, built on the immediate
        // executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(now).build(), WorkManagerTaskExecutor(now), true))
        val folder = File(app.cacheDir, "picked/Sign.Me").apply { mkdirs() }
        fun file(name: String, mb: Long, days: Long) = File(folder, name).apply {
            // mb shl 20 turns megabytes into bytes: 12 shl 20 is 12582912.
            RandomAccessFile(this, "rw").use { it.setLength(mb shl 20) }
            // 86_400_000 ms is one day, so old was last changed 40 days ago and big 3 days ago.
            setLastModified(System.currentTimeMillis() - days * 86_400_000)
        }
        val old = file("old.pdf", 1, 40)
        val big = file("big.pdf", 12, 3)
        // old is older than a month; big and last are 12 MB each, and the test expects the older
        // big to go while last stays.
        val last = file("last.pdf", 12, 1)
        val documents = ProviderInfo().apply { authority = "com.android.externalstorage.documents" }
        // Registered under the external storage authority so the tree uri the picker returns
        // reaches this provider; attachInfo gives it that authority.
        ShadowContentResolver.registerProviderInternal(documents.authority, FolderProvider(folder.parentFile!!).apply { attachInfo(app, documents) })
        // Limits stored as an older settings screen left them (the splash lifts them at each start, so after it).
        koin<FileStorageStore>().run { saveFileStorage(getFileStorage().copy(duration = StorageDurationOption.ONE_MONTH, size = StorageSizeOption.TEST_STORAGE_SIZE_MB)) }
        openDocumentsList()
        val preferences = fromDrawer<SettingsFragment>(R.id.drawerMenuItemSettings)
        val storageRow = preferences.getString(R.string.pref_files_storage_title)
        // Taps the row of the preference list whose texts include the storage title.
        tap(preferences.listView.run { (0 until childCount).map(::getChildAt).first { storageRow in texts(it) } })
        assertTrue(runUntil { screen() is FileStorageSettingsFragment })
        val settings = (screen() as FileStorageSettingsFragment).requireBinding()
        // The folder row shows once saving to a folder is switched on; it asks before opening the picker.
        tap(settings.toggleSwitch)
        tap(settings.settingsContainer)
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // The dialog's button acts on the next loop; other requests (the notifications permission) may come first.
        val started = ArrayList<org.robolectric.shadows.ShadowActivity.IntentForResult>()
        // Started intents are drained into started on every check, so a picker found in a later
        // loop is still kept.
        assertTrue(runUntil { generateSequence { shadowOf(activity).nextStartedActivityForResult }.toCollection(started).any { it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE } })
        val picker = started.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE }
        // The tree id primary:Sign, percent-encoded, is the one FolderProvider maps to its root.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASign")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(tree))
        // Taking the folder runs the trim: old and big are deleted.
        assertTrue(runUntil { !old.exists() && !big.exists() })
        assertTrue(last.exists())
        // The chosen tree uri is saved as the storage path.
        assertTrue(koin<FileStorageStore>().getFileStorage().path == tree.toString())
    }

    @Test
    fun theHelpPageOpensFromTheDrawerAndClosesOnItsReturnUrl() {
        loggedInUser("QR-WEB", "79990004458")
        openDocumentsList()
        val webView = fromDrawer<WebviewFragment>(R.id.drawerMenuItemSupport).requireBinding().webView
        // The client is the app's CustomWebViewClient; requests go straight to it, with no page
        // loading.
        val client = shadowOf(webView).webViewClient as CustomWebViewClient
        client.shouldInterceptRequest(webView, request("https://help.example/faq"))
        // runUntil with false only lets 500 ms pass, showing that an ordinary url leaves the page
        // open.
        runUntil(500) { false }
        assertTrue(screen() is WebviewFragment)
        client.shouldInterceptRequest(webView, request("https://help.example/close"))
        // The close url ends the page and returns to the documents list.
        assertTrue(runUntil { screen() is DocumentsListFragment })
    }

    @Test
    fun theTimeDialogShowsWhenTheClocksDisagreeAndItsSyncGoesOnOnceTheyAgree() {
        // The server's clock is 3600 seconds ahead, so the start shows the time dialog.
        server.clockOffset = 3600
        launch()
        val fm = activity.supportFragmentManager
        assertTrue(runUntil { fm.findFragmentByTag("ChangeSystemTimeDialog") != null })
        val dialog = fm.findFragmentByTag("ChangeSystemTimeDialog") as ChangeSystemTimeDialog
        tap(dialog.binding.secondButton)
        runUntil(1_500) { false }
        // While the clocks disagree, the sync button keeps the dialog up.
        assertTrue(dialog.isAdded)
        server.clockOffset = 0
        tap(dialog.binding.secondButton)
        // With the offset at 0 the same button lets the start go on to StartFragment and removes
        // the dialog.
        assertTrue(runUntil { screen() is StartFragment })
        assertTrue(!dialog.isAdded)
    }
}

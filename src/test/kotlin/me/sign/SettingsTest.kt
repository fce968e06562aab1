package me.sign

import android.Manifest
import app.di.CustomWebViewClient
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.web.WebviewFragment
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.start.StartFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.settingsscreen.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Moderator, storage folder, settings, web pages and the time dialog (issue 14), from the app's start. */
class SettingsTest : AppTest() {
    @Test
    fun settingsOpenFromTheDrawer() {
        loggedInUser("QR-SET", "79990004455")
        openDocumentsList()
        drawerItem(R.id.drawerMenuItemSettings)
        assertTrue(runUntil { screen() is SettingsFragment })
        val settings = screen() as SettingsFragment
        assertTrue(settings.findPreference<androidx.preference.Preference>(settings.getString(R.string.pref_version))!!.isVisible)
    }

    /** No screen routes to the moderator's scan screen yet, so the test opens it as the host would. */
    @Test
    fun aModeratorApprovesAUserByTheQrCodeTheCameraSees() {
        server.seedUser("QR-NEWBIE", "79990004457")
        loggedInUser("QR-MOD", "79990004456").moderator = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, ModeratorQrScanFragment()).commit()
        assertTrue(runUntil { screen() is ModeratorQrScanFragment })
        (screen() as ModeratorQrScanFragment).scannerLazy.value.analyze(qrFrame("QR-NEWBIE"))
        assertTrue(runUntil { server.documents.values.any { it.activates?.qr == "QR-NEWBIE" } })
    }

    @Test
    fun theHelpPageOpensFromTheDrawerAndClosesOnItsReturnUrl() {
        loggedInUser("QR-WEB", "79990004458")
        openDocumentsList()
        drawerItem(R.id.drawerMenuItemSupport)
        assertTrue(runUntil { screen() is WebviewFragment })
        val webView = (screen() as WebviewFragment).requireBinding().webView
        val client = shadowOf(webView).webViewClient as CustomWebViewClient
        client.shouldInterceptRequest(webView, request("https://help.example/faq"))
        runUntil(500) { false }
        assertTrue(screen() is WebviewFragment)
        client.shouldInterceptRequest(webView, request("https://help.example/close"))
        assertTrue(runUntil { screen() is DocumentsListFragment })
    }

    @Test
    fun theTimeDialogShowsWhenTheClocksDisagreeAndItsSyncGoesOnOnceTheyAgree() {
        server.clockOffset = 3600
        launch()
        val fm = activity.supportFragmentManager
        assertTrue(runUntil { fm.findFragmentByTag("ChangeSystemTimeDialog") != null })
        val dialog = fm.findFragmentByTag("ChangeSystemTimeDialog") as ChangeSystemTimeDialog
        dialog.binding.secondButton.performClick()
        runUntil(1_500) { false }
        assertTrue(dialog.isAdded)
        server.clockOffset = 0
        dialog.binding.secondButton.performClick()
        assertTrue(runUntil { screen() is StartFragment })
        assertTrue(!dialog.isAdded)
    }
}

package me.sign

import me.sign.ui.errors.ErrorHandlerFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The start: the splash checks and fetches the server certificate, then routes a new user to the start screen. */
class StartTest : AppTest() {
    @Test
    fun splashFetchesTheServerCertificateAndShowsTheStartScreen() {
        launch()
        assertTrue(runUntil { screen() is StartFragment })
        assertTrue(server.requests.any { it.startsWith("checkcrt/") })
        assertTrue(File(app.filesDir, "server.crt").readText() == server.certificatePem())
    }

    /** Turning the device recreates the activity: the restored screen stays, with no second splash on top. */
    @Test
    fun aRecreatedActivityKeepsItsScreen() {
        val controller = launch()
        assertTrue(runUntil { screen() is StartFragment })
        val entries = activity.supportFragmentManager.backStackEntryCount
        activity = controller.recreate().get()
        assertTrue(screen() is StartFragment)
        assertEquals(entries, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun withNoServerTheSplashShowsTheErrorDialog() {
        server.stop()
        launch()
        assertTrue(runUntil { screen() is ErrorHandlerFragment })
        // Its help row opens the help page.
        tap(screen()!!.requireView().findViewById(R.id.bottom_row))
        assertTrue(runUntil { screen() is WebviewFragment })
    }
}

package me.sign

import me.sign.ui.errors.ErrorHandlerFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment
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

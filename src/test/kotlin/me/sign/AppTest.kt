/*
 * Tests extend this base class. Before each test a fresh stub server is started and the base URL
 * is stored. The test itself calls launch and polls with runUntil instead of waiting a fixed time.
 * After each test, teardown stops the activity, Rx, the server and Koin, so the next test's App
 * can start Koin again. The helpers screen, tap and koin need launch to have run, because activity
 * is lateinit, and they need Koin to be running.
 */
package me.sign

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import me.sign.ui.MainActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stub.server.StubServer

/**
 * What the host does for each test: Robolectric creates the manifest's App (which starts Koin with the app's
 * modules); the stub server runs on 127.0.0.1 and the app's base-URL setting points at it; [launch] starts the
 * launcher activity. Koin is stopped after each test, as a process end would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Created anew for each test, because JUnit builds a new instance of the class for every test
     * method.
     */
    val server = StubServer()
    val app = RuntimeEnvironment.getApplication()
    lateinit var activity: MainActivity
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun startServer() {
        // FileProvider keeps its roots in a static cache: forget the previous test's app directories, as a new process would.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.start()
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putString("DIALOG_BASE_URL", server.baseUrl()).commit()
    }

    @After
    fun stopAll() {
        // The activity ends and background work stops, as a process end would, so that nothing this test left
        // running reaches the next test's main looper before the host has set it up.
        runCatching { controller?.pause()?.stop()?.destroy() }
        // shutdown followed by start stops Rx's scheduler threads and creates fresh ones for the
        // next test.
        Schedulers.shutdown()
        Schedulers.start()
        server.stop()
        // A short run drains whatever the teardown posted, before Koin is stopped.
        runUntilIdle(100)
        stopKoin()
    }

    /** Starts the launcher activity, or the activity as [intent] (say, another app's share) starts it. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it; activity = it.get() }

    /** The topmost visible screen of the activity. */
    fun screen(): Fragment? = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** Runs the app (main looper and background work) until [done] holds or [millis] pass; returns whether it held. */
    fun runUntil(millis: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // The condition is checked before each 50 ms run and once more at the deadline, so a
            // condition that becomes true during the last run still counts.
            if (done()) return true
            runUntilIdle(50)
        }
        return done()
    }

    /** A user's tap: [view] must be shown with a width and height (waiting briefly for it to be drawn), then it is clicked. */
    fun tap(view: View) {
        if (!runUntil(2_000) { view.isShown && view.width > 0 && view.height > 0 }) {
            // The failure names the view by its resource entry name, or by its class when it has
            // no id.
            val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
            fail("$name can't be tapped: shown ${view.isShown}, ${view.width}x${view.height}")
        }
        // performClick calls the view's click listener directly, without a touch event.
        view.performClick()
    }

    /**
     * Looks up the definition by the reified type in the running global Koin context, and throws
     * when Koin is stopped or no definition matches.
     */
    inline fun <reified T> koin(): T = GlobalContext.get().get(T::class)
}

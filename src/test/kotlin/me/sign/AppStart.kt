/*
 * A single Robolectric test drives the real app. First it stores the stub server's URL under
 * DIALOG_BASE_URL, then creates the startup provider by hand, builds MainActivity through setup,
 * and lets the main looper run for ten real seconds. After that it lists the fragments and visible
 * texts of every window root and draws the topmost root into a PNG. runUntilIdle and texts are
 * top-level functions that AppTest and the other tests reuse.
 */
package me.sign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.startup.InitializationProvider
import me.sign.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.server.StubServer
import java.io.File

/**
 * The app's start with Robolectric as its host: brings up the stub server, points the app's base-URL setting at
 * it, launches the launcher activity, prints the texts on screen and saves a screenshot to target/start.png.
 * Run with the README's start command (not part of the test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // Setting the start.log system property sends Robolectric's log and a Timber debug tree to
        // standard output.
        if (System.getProperty("start.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out
            timber.log.Timber.plant(timber.log.Timber.DebugTree())
        }
        val server = StubServer()
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the URL is stored before the activity reads it.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putString("DIALOG_BASE_URL", server.baseUrl()).commit()
        // The system creates the manifest's providers at process start, before the activity; Robolectric doesn't.
        // androidx.startup's provider runs the app's WorkManager initializer.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntilIdle(10_000)
        // Dialogs and popups have their own window roots, so every root is collected, not only the
        // activity's decor view.
        val roots = WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }
        activity.supportFragmentManager.fragments.forEach { println("fragment: ${it.javaClass.name}") }
        roots.forEach { root -> texts(root).forEach { println("screen: $it") } }
        // The last root is taken as the topmost; with no roots, the decor view is drawn.
        val top = roots.lastOrNull() ?: activity.window.decorView
        // maxOf(..., 1) keeps createBitmap from throwing on a view that has zero width or height.
        val bitmap = Bitmap.createBitmap(maxOf(top.width, 1), maxOf(top.height, 1), Bitmap.Config.ARGB_8888)
        top.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
        server.stop()
    }
}

/** Runs the main looper, its clock keeping pace with real time, so delayed and background work (network, Rx) goes on, for [millis]. */
fun runUntilIdle(millis: Long) {
    // Each turn advances the looper's clock by 50 ms and sleeps 50 ms, so posted delays and real
    // background threads move forward together; 10_000 ms gives about 200 turns.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(50)
    }
}

/** The visible texts under [view], in drawing order. */
fun texts(view: View): List<String> = when {
    // A hidden group hides its whole subtree. Blank texts are skipped.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

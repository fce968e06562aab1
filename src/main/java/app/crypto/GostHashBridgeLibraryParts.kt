// Decompiled library internals cut out of GostHashBridge.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// GostHashBridge.kt, first commit line 3
import sheet.CertificateSheet
import util.DateFormats
import util.ErrorReporter

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.drawable.Drawable

// GostHashBridge.kt, first commit line 11
import android.os.Handler
import android.os.Looper
import android.view.View

// GostHashBridge.kt, first commit line 20
import card.CardBackground
import card.CardDimensions
import app.certificate.CertificateItemView
import cleanup.CleanupTask
import common.DependencyContainer
import common.WrappedFactory
import compat.ColorLoader
import compat.DrawableLoader
import compat.ResourceCache
import components.Callback
import components.ComponentDefinition
import components.ComponentProcessor
import listeners.ItemClickListener
import app.certificate3.CertificateInfo

// GostHashBridge.kt, first commit line 35
import profile.InstallResultCallback
import tasks.CleanerRunnable
import ui.BehaviorUpdateTask
import ui.SheetAppearanceHelper

import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T2
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.measurement.internal.y
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.components.ComponentRegistrar

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.sentry.android.core.SentryLogcatAdapter

import java.io.Serializable

// GostHashBridge.kt, first commit line 105
    /**
     * The cleaner registers a reference to itself before its thread starts. The thread is a
     * daemon, so it never keeps the process alive.
     */
    override fun createReferenceCleaner(container: DependencyContainer): Any {
        // The cleaner is the returned object; its queue and references are the state the daemon
        // thread works on.
        val cleaner = ReferenceCleaner()
        val cleanupTask = CleanupTask(1)
        // Both are read once, and the same instances go to the reference and to the runnable
        // below, so all three share one queue and one collection.
        val queue = cleaner.queue
        val references = cleaner.references
        // The new reference gets the cleaner, the shared queue and collection, and the cleanup
        // task, and is added to that same collection.
        references.add(CleanerReference(cleaner, queue, references, cleanupTask))
        // The runnable receives only the queue and the collection, not the cleaner itself.
        val cleanerRunnable = CleanerRunnable(3, queue, references)
        // The thread name is what appears in thread dumps and logs.
        val thread = Thread(cleanerRunnable, "MlKitCleaner")
        // setDaemon must come before start; Thread throws IllegalThreadStateException if it is set
        // on a started thread.
        thread.isDaemon = true
        // start is called once on this Thread; a second start would throw
        // IllegalThreadStateException.
        thread.start()
        // The cleaner is returned at once while the thread keeps running in the background.
        return cleaner
    }


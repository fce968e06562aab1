/*
 * Runs one of four pieces of activity upkeep, chosen by eventType when the observer is built, as
 * the owner's lifecycle events arrive. Type 0 cancels pending input on the decor view at ON_STOP.
 * Type 1 tears down the back callback and decorRunner at ON_DESTROY. Type 2 makes sure the owner
 * has a ViewModelStore and then removes itself. Any other value wires the back callback at
 * ON_CREATE on API 33 and up. All state read or changed belongs to the HostActivity owner.
 */
package app.back

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore

class ActivityBackCallbackObserver(
    val owner: HostActivity,
    val eventType: Int
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Each branch tests the event itself, except branch 2, so an instance ignores the events
        // that are not its own.
        when (eventType) {
            0 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    val window = owner.window
                    // peekDecorView returns null while no decor view exists yet, so the cancel is
                    // skipped in that case.
                    val decorView = window?.peekDecorView()
                    decorView?.cancelPendingInputEvents()
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.backDispatch.setCallback( null)

                    // The owner's p().a() runs only when the activity really finishes, not when it
                    // is recreated for a configuration change.
                    if (!owner.isChangingConfigurations) {
                        owner.p().a()
                    }

                    val delegate = owner.decorRunner
                    val decorView = delegate.activity.window.decorView
                    // decorRunner is both a posted Runnable and a draw listener, so it is taken
                    // off both lists to stop it running after destroy.
                    decorView.removeCallbacks( delegate)
                    
                    delegate.activity.getWindow().getDecorView()
                        .getViewTreeObserver()
                        .removeOnDrawListener( delegate)
                }
            }
            // No event check: this runs on the first event delivered.
            2 -> {
                val ctx = owner

                if (ctx.storeHolder == null) {
                    // A store handed over by the previous instance across a configuration change
                    // is reused, so its ViewModels survive recreation; a new empty store is made
                    // only when none came over.
                    val maybeState = ctx.lastNonConfigurationInstance as NonConfigurationState?

                    if (maybeState != null) {
                        ctx.storeHolder = maybeState.store
                    }

                    if (ctx.storeHolder == null) {
                        ctx.storeHolder = ViewModelStore()
                    }
                }

                // Only needed once, so the observer takes itself off again
                ctx.lifecycleRegistry.f( this)
            }
            else -> {
                if (event == Lifecycle.Event.ON_CREATE) {
                    // Only API 33 and above, the level that added OnBackInvokedDispatcher; the
                    // cast throws if the source is not a HostActivity.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val callback = owner.backCallback
                        val ctx = source as HostActivity
                        val dispatcher = Caller.a(ctx)

                        callback.e = dispatcher
                        callback.c(callback.g)
                    }
                }
            }
        }
    }

}

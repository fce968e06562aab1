package app.providers

import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID

/**
 * Each id selects one fixed factory, and ids not listed fall through to the else branch. The
 * class-init markers and the library factories merged into this class under the other ids are
 * left to their libraries.
 */
class ProviderLambda(@JvmField val id: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        // Several ids build equal results (4 and 19, 5 and 21), so the id
        // picks the behaviour rather than a unique value.
        when (id) {
            0 -> return HashSet<Any?>()
            // A new random UUID string is produced on every call, so nothing is cached here.
            4 -> return UUID.randomUUID().toString()
            5 -> {
                // The pivot is the view centre (0.5 of its own width and height). Stopping at 359
                // rather than 360 keeps the last frame from repeating the first.
                val animation: Animation = RotateAnimation(
                    0.0f, 359.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                // One full turn takes 1.5 seconds and repeats until the animation is cancelled.
                animation.duration = 1500L
                animation.repeatMode = -1
                animation.repeatCount = Animation.INFINITE
                return animation
            }
            8 -> return Unit
            9 -> return CompositeDisposable()
            19 -> return UUID.randomUUID().toString()
            21 -> {
                val animation: Animation = RotateAnimation(
                    0.0f, 359.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                animation.duration = 1500L
                animation.repeatMode = -1
                animation.repeatCount = Animation.INFINITE
                return animation
            }
            else -> return ProcessLifecycleOwner.get().lifecycle
        }
    }
}

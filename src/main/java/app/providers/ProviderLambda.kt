package app.providers

import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.ProcessLifecycleOwner
import app.credential.util.DebugFlags
import charset.CharsetSettings
import com.google.gson.h_2
import app.error.e_2
import format.PhoneNumberFormatter
import i5.b_2
import i5.g_2
import items.TitleItem
import java.util.UUID
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import z5.a_2

/**
 * Each id selects one fixed factory, and ids outside 0..21 fall through to the else branch.
 */
class ProviderLambda(@JvmField val id: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        // Several ids build equal results (4 and 19, 5 and 21, 13 and 17, 7 and 12), so the id
        // picks the behaviour rather than a unique value.
        when (id) {
            0 -> return HashSet<Any?>()
            1 -> {
                // Reading the static field forces the fragment class to be initialized.
                DocumentsListFragment.classInitMarker
                return Unit
            }
            2 -> {
                DocumentIncomingParentFragment.classInitMarker
                return Unit
            }
            3 -> {
                DocumentOutcomingParentFragment.classInitMarker
                return Unit
            }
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
            6 -> {
                DebugFlags.enabled = true
                return Unit
            }
            7 -> return e_2()
            8 -> return Unit
            9 -> return a_2()
            10 -> return b_2()
            11 -> return g_2()
            12 -> return e_2()
            13 -> return PhoneNumberFormatter(CharsetSettings.entries)
            14 -> {
                DecryptListFragment.classInitMarker
                return Unit
            }
            15 -> {
                DecryptListFragment.classInitMarker
                // The fragment class is initialized before the value is built.
                return b_2()
            }
            16 -> {
                DecryptListFragment.classInitMarker
                val titleStringRes = R.string.all_documents_list_title
                return TitleItem(titleStringRes) // 2131951871
            }
            17 -> return PhoneNumberFormatter(CharsetSettings.entries)
            18 -> return KeyRequestStatusDto.create()
            19 -> return UUID.randomUUID().toString()
            20 -> return h_2()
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
            else -> return ProcessLifecycleOwner.i.f
        }
    }
}

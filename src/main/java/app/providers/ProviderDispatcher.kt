/*
 * A zero-argument function whose id selects one provider. Most ids cast the receiver to a specific
 * fragment or dialog and ask that component's Koin default scope for a dependency, such as the
 * pin-code holder, prefs manager holder, sync context or user prefs repository. Ids 13 and 14
 * return an iterator instead. Any unlisted id builds a string from a ParametersHolder. The id and
 * receiver must always be paired correctly, because any mismatch throws ClassCastException.
 */
package app.providers

import kotlin.jvm.internal.Lambda
import app.user.PrefsManagerHolder
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.sync2.SyncContext
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersHolder
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment

/**
 * Extending Lambda with arity 0 lets one class stand in for many distinct lambdas, which are told
 * apart only by id.
 */
class ProviderDispatcher(@JvmField val id: Int, @JvmField val receiver: Any?) : Lambda<Any?>(0), () -> Any? {

    override operator fun invoke(): Any? {
        when (id) {
            // No qualifier and no parameters are passed, so the scope resolves the single
            // definition bound to that class.
            0 -> return (receiver as FileListFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            7 -> return (receiver as DocumentIncomingChildFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            8 -> return (receiver as DocumentOutcomingChildFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            12 -> return (receiver as KeyRequestsListFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            // For example, an array of three items yields an iterator giving exactly three
            // elements.
            13 -> return (receiver as Array<Any?>).iterator()
            14 -> return (receiver as Iterable<*>).iterator()
            15 -> return (receiver as UserActivationFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            16 -> return (receiver as ModeratorQrScanFragment).getDefaultScope().get<Any?>(PrefsManagerHolder::class, null, null)
            17 -> return (receiver as ChangeSystemTimeDialog).getDefaultScope().get<Any?>(SyncContext::class, null, null)
            21 -> return (receiver as PinCodeChangeFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            22 -> return (receiver as GalreTixFragment).getDefaultScope().get<Any?>(UserPrefsRepository::class, null, null)
            25 -> return (receiver as ElroRelUpdateFragment).getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            else -> return "| put parameters on stack " + (receiver as ParametersHolder) + " "
        }
    }
}

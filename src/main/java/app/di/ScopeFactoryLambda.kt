/*
 * Defers a tagged piece of dependency work until a zero-argument function is invoked. Most tags
 * resolve a presenter or view model for a specific fragment through Koin. A few do other work: one
 * removes a WorkManager constraint listener, one picks a view model factory, one appends a
 * saved-state handle to parameters, and the fallback formats a scope-creation message.
 * ScopeFactoryLambda stores the tag, receiver and argument when built, and invoke() reads them on
 * every call. The tag alone picks the branch, and each branch casts receiver and argument to the
 * types it expects, so a mismatched pair throws ClassCastException on invoke rather than at
 * construction.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.android.ext.android.getDefaultScope

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import accelerometer.AccelerometerPresenter
import app.addressbook.AddressBookViewModel
import app.authpin.AuthPresenter
import app.zalnoren.BrokenReleasedKeysViewModel
import app.documents.incoming.DocumentIncomingPresenter
import documents.info.InfoDocumentErrorHandler
import sign.flow.DocumentsViewModel
import app.documents.outcoming.OutcomingRequestsPresenter
import storagesettings.FileStorageSettingsViewModel
import app.di5.StoragePrefsViewModel
import app.auth.pin.FromPassToPinPresenter
import app.di2.HistoryDetailsPresenter
import ui.keyrequests.list.KeyRequestsListPresenter
import app.moderator.ModeratorQrScanPresenter
import app.notification.NotificationPresenter
import app.passwordforgot.PasswordForgotPresenter
import app.passwordset.PasswordSetPresenter
import app.keyrelease2.PinCodeChangePresenter
import galretix.GalreTixPresenter
import app.pin.PinViewModel
import app.archive.ArchiveViewModel
import app.selletor.check.SmevCheckViewModel
import app.upload.SendRequestPresenter
import app.checkusers.CheckUsersDataViewModel
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.info.InfoDocumentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.web.WebviewFragment
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker

/**
 * Implements () -> Any? so it can be passed wherever a plain lambda is expected. For most tags,
 * receiver is the fragment and argument is the Koin parameters producer, which may be null for the
 * nullable-cast branches.
 */
class ScopeFactoryLambda(
    val tag: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {
    /**
     * Every branch returns a value. Any tag not listed falls to the message branch, which treats
     * receiver as a nullable id and argument as a nullable Qualifier; for receiver "abc" and
     * argument null it returns "|- create scope - id:'abc' q:null".
     */
    override fun invoke(): Any? {
        // Tags 3, 10 to 13, 17 and 26 to 28 get a Koin view model. The other object-producing tags
        // ask the fragment's Koin scope for the class given, with argument as the parameters.
        when (tag) {
            // Resolves with no qualifier, and a null producer means no parameters are handed to
            // the definition.
            0 -> return (receiver as WebviewFragment).getDefaultScope().get(ForwardingWrapper::class, null, argument as (() -> ParametersHolder)?)

            1 -> return (receiver as HistoryDetailsFragment).getDefaultScope().get(HistoryDetailsPresenter::class, null, argument as (() -> ParametersHolder)?)

            2 -> {
                // WorkManager's constraint tracker: tracking stops once its last listener is removed.
                (receiver as ConstraintTracker<Any?>).removeListener(argument as ConstraintListener<Any?>)
                // Unit is returned so this side-effect branch still yields an Any? result like the
                // object-producing branches.
                return Unit
            }

            // getViewModel on the fragment ties the view model to that fragment's ViewModelStore,
            // so repeated invocations for the same live fragment return the same instance.
            3 -> return (receiver as DocumentsListFragment).getViewModel(null, DocumentsViewModel::class, argument as (() -> ParametersHolder)?)
            4 -> return (receiver as DocumentIncomingChildFragment).getDefaultScope().get(DocumentIncomingPresenter::class, null, argument as (() -> ParametersHolder)?)
            5 -> return (receiver as InfoDocumentFragment).getDefaultScope().get(InfoDocumentErrorHandler::class, null, argument as (() -> ParametersHolder)?)
            6 -> return (receiver as DocumentOutcomingChildFragment).getDefaultScope().get(OutcomingRequestsPresenter::class, null, argument as (() -> ParametersHolder)?)
            // Tag 7 returns a view model factory rather than a view model. Reading
            // ownerProducer.value forces the lazy owner, and the owner's own default factory is
            // preferred when it offers one.
            7 -> {
                val ownerProducer = argument as Lazy<*>
                val owner = ownerProducer.value as ViewModelStoreOwner
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                if (factoryOwner != null) {
                    val factory = factoryOwner.defaultViewModelProviderFactory
                    if (factory != null) {
                        return factory
                    }
                }
                // An owner without a default factory, or one whose factory is null, falls back to
                // the receiving fragment's default factory.
                return (receiver as DocumentOutcomingParentFragment).defaultViewModelProviderFactory
            }

            8 -> return (receiver as SendRequestFragment).getDefaultScope().get(SendRequestPresenter::class, null, argument as (() -> ParametersHolder)?)
            9 -> return (receiver as AccelerometerFragment).getDefaultScope().get(AccelerometerPresenter::class, null, argument as (() -> ParametersHolder)?)
            // Unlike its neighbours, tag 10 goes through the fragment's scope and takes argument
            // as a ViewModelOwner producer with no parameters. The cast is to a non-null function
            // type, so a null argument fails here.
            10 -> return (receiver as AddressBookFragment).getDefaultScope().getViewModel(null, null, argument as () -> ViewModelOwner, AddressBookViewModel::class, null)
            11 -> return (receiver as FileStorageSettingsFragment).getViewModel(null, FileStorageSettingsViewModel::class, argument as (() -> ParametersHolder)?)
            12 -> return (receiver as FileStorageSuggestionFragment).getViewModel(null, StoragePrefsViewModel::class, argument as (() -> ParametersHolder)?)
            13 -> return (receiver as DocumentSignedFragment).getViewModel(null, ArchiveViewModel::class, argument as (() -> ParametersHolder)?)
            14 -> return (receiver as AuthFragment).getDefaultScope().get(AuthPresenter::class, null, argument as (() -> ParametersHolder)?)

            15 -> return (receiver as FromPassToPinFragment).getDefaultScope().get(FromPassToPinPresenter::class, null, argument as (() -> ParametersHolder)?)

            16 -> return (receiver as KeyRequestsListFragment).getDefaultScope().get(KeyRequestsListPresenter::class, null, argument as (() -> ParametersHolder)?)
            // This AuthPresenter comes from the telberex presenter package, is a different class
            // from the one resolved for tag 14, and is obtained as a view model.
            17 -> return (receiver as TelbeRexFragment).getViewModel(null, app.telberex.presenter.AuthPresenter::class, argument as (() -> ParametersHolder)?)
            18 -> return (receiver as ModeratorQrScanFragment).getDefaultScope().get(ModeratorQrScanPresenter::class, null, argument as (() -> ParametersHolder)?)
            19 -> return (receiver as NotificationFragment).getDefaultScope().get(NotificationPresenter::class, null, argument as (() -> ParametersHolder)?)
            // Tag 20 does no lookup: receiver is an existing ParametersHolder, argument is a
            // SavedStateHandle appended to its values, and add's result is returned.
            20 -> {
                val distinct = receiver as ParametersHolder
                return distinct.add(argument as androidx.lifecycle.SavedStateHandle)
            }

            21 -> return (receiver as PasswordForgotFragment).getDefaultScope().get(PasswordForgotPresenter::class, null, argument as (() -> ParametersHolder)?)

            22 -> return (receiver as PasswordSetFragment).getDefaultScope().get(PasswordSetPresenter::class, null, argument as (() -> ParametersHolder)?)

            // BrokenReleasedKeysViewModel is fetched with a plain scope get rather than
            // getViewModel, unlike the view models for tags 26 to 28.
            23 -> return (receiver as BrokenReleasedKeysFragment).getDefaultScope().get(BrokenReleasedKeysViewModel::class, null, argument as (() -> ParametersHolder)?)
            24 -> return (receiver as PinCodeChangeFragment).getDefaultScope().get(PinCodeChangePresenter::class, null, argument as (() -> ParametersHolder)?)
            25 -> return (receiver as GalreTixFragment).getDefaultScope().get(GalreTixPresenter::class, null, argument as (() -> ParametersHolder)?)
            26 -> return (receiver as SmevCheckFragment).getViewModel(null, SmevCheckViewModel::class, argument as (() -> ParametersHolder)?)
            27 -> return (receiver as CheckUsersDataFragment).getViewModel(null, CheckUsersDataViewModel::class, argument as (() -> ParametersHolder)?)
            28 -> return (receiver as ProfilesListFragment).getViewModel(null, PinViewModel::class, argument as (() -> ParametersHolder)?)
            else -> return "|- create scope - id:'" + (receiver as String?) + "' q:" + (argument as Qualifier?)
        }
    }
}

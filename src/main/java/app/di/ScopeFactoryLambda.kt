package app.di

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.accel.AccelerometerPresenter
import app.addressbook.AddressBookParameters
import app.addressbook.AddressBookViewModel
import app.authpin.AuthParameters
import app.authpin.AuthPresenter
import app.telberex.TelbeRexParameters
import app.telberex.TelbeRexViewModel
import app.zalnoren.ZalnoRenPresenter
import app.common.DefaultParameters
import app.credential.util.KoinAccess
import app.credential.util.ViewModelResolver
import app.documents.args.DocumentsListParameters
import app.documents.incoming.DocumentParameters
import app.documents.incoming.IncomingDocumentsPresenter
import app.documents.info.InfoDocumentPresenter
import app.documents.list.DocumentsListViewModel
import app.documents.outcoming.OutcomingRequestsParameters
import app.documents.outcoming.OutcomingRequestsPresenter
import app.filestorage.FileStorageParameters
import app.filestorage.settings.FileStorageSettingsParameters
import storagesettings.FileStorageSettingsViewModel
import app.filestorage.suggestion.FileStorageSuggestionViewModel
import app.frompasstopin.FromPassToPinParameters
import app.auth.pin.FromPassToPinPresenter
import app.history.DocumentsListDetailParameters
import app.history.HistoryDetailsParameters
import app.keyrequestslist.KeyRequestsListParameters
import ui.keyrequests.list.KeyRequestsListPresenter
import app.moderator.ModeratorQrScanParameters
import app.moderator.ModeratorQrScanPresenter
import app.notification.NotificationPresenter
import app.passwordforgot.PasswordForgotParameters
import app.passwordforgot.PasswordForgotPresenter
import app.passwordset.PasswordSetParameters
import app.passwordset.PasswordSetPresenter
import app.keyrelease2.PinCodeChangePresenter
import app.galretix.GalreTixParameters
import galretix.GalreTixPresenter
import app.profiles.ProfilesListViewModel
import app.profileslist.ProfilesListParameters
import app.signfinish.DocumentSignedParameters
import app.signfinish.DocumentSignedViewModel
import app.selletor.SmevCheckParameters
import app.selletor.check.SmevCheckViewModel
import app.upload.SendRequestParameters
import app.upload.SendRequestPresenter
import app.usersdata.CheckUsersDataParameters
import app.checkusers.CheckUsersDataViewModel
import kotlin.jvm.internal.Reflection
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

/**
 * Each tag fixes the types of receiver and argument. receiver is cast to a non-null type (except
 * in the last branch), so a null there throws NullPointerException, while the nullable casts on
 * argument accept null.
 */
class ScopeFactoryLambda(
    val tag: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        // Tags 3, 10 to 13, 17 and 26 to 28 go through ViewModelResolver. The other
        // object-producing tags ask the KoinAccess scope of the fragment for the class given, with
        // argument passed first.
        when (tag) {
            0 -> return KoinAccess.scope(receiver as WebviewFragment).a(argument as ErrorState?, Reflection.getOrCreateKotlinClass(
                ReleaseCallback::class.java), null)

            1 -> return KoinAccess.scope(receiver as HistoryDetailsFragment).a(argument as HistoryDetailsParameters?, Reflection.getOrCreateKotlinClass(
                DocumentsListDetailParameters::class.java), null)

            2 -> {
                val masterSubject = (receiver as G1.d_2).a
                val observer = argument as G1.b_2?
                synchronized(masterSubject.c) {
                    // d() runs only when this call removed the observer and left the set empty.
                    // Removing an absent or null observer never triggers it.
                    if (masterSubject.d.remove(observer) && masterSubject.d.isEmpty()) {
                        masterSubject.d()
                    }
                }
                // This tag returns Unit rather than a created object.
                return Unit
            }

            3 -> return ViewModelResolver.resolve(receiver as DocumentsListFragment, Reflection.getOrCreateKotlinClass(DocumentsListViewModel::class.java), argument as DocumentsListParameters?)
            4 -> return KoinAccess.scope(receiver as DocumentIncomingChildFragment).a(argument as DocumentParameters?, Reflection.getOrCreateKotlinClass(IncomingDocumentsPresenter::class.java), null)
            5 -> return KoinAccess.scope(receiver as InfoDocumentFragment).a(argument as DefaultParameters?, Reflection.getOrCreateKotlinClass(InfoDocumentPresenter::class.java), null)
            6 -> return KoinAccess.scope(receiver as DocumentOutcomingChildFragment).a(argument as OutcomingRequestsParameters?, Reflection.getOrCreateKotlinClass(OutcomingRequestsPresenter::class.java), null)
            7 -> {
                // Reading value forces the Lazy, so the owner is resolved on every call to this
                // tag.
                val ownerProducer = argument as Lazy<*>
                val owner = ownerProducer.value as ViewModelStoreOwner
                // The owner's default factory wins when the owner implements
                // HasDefaultViewModelProviderFactory and returns non-null. Otherwise the
                // fragment's own f() is used.
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                if (factoryOwner != null) {
                    val factory = factoryOwner.f()
                    if (factory != null) {
                        return factory
                    }
                }
                return (receiver as DocumentOutcomingParentFragment).f()
            }

            8 -> return KoinAccess.scope(receiver as SendRequestFragment).a(argument as SendRequestParameters?, Reflection.getOrCreateKotlinClass(SendRequestPresenter::class.java), null)
            9 -> return KoinAccess.scope(receiver as AccelerometerFragment).a(argument as DefaultParameters?, Reflection.getOrCreateKotlinClass(AccelerometerPresenter::class.java), null)
            10 -> return ViewModelResolver.resolve(receiver as AddressBookFragment, Reflection.getOrCreateKotlinClass(AddressBookViewModel::class.java), argument as AddressBookParameters?)
            11 -> return ViewModelResolver.resolve(receiver as FileStorageSettingsFragment, Reflection.getOrCreateKotlinClass(FileStorageSettingsViewModel::class.java), argument as FileStorageSettingsParameters?)
            12 -> return ViewModelResolver.resolve(receiver as FileStorageSuggestionFragment, Reflection.getOrCreateKotlinClass(FileStorageSuggestionViewModel::class.java), argument as FileStorageParameters?)
            13 -> return ViewModelResolver.resolve(receiver as DocumentSignedFragment, Reflection.getOrCreateKotlinClass(DocumentSignedViewModel::class.java), argument as DocumentSignedParameters?)
            14 -> return KoinAccess.scope(receiver as AuthFragment).a(argument as AuthParameters?, Reflection.getOrCreateKotlinClass(
                AuthPresenter::class.java), null)

            15 -> return KoinAccess.scope(receiver as FromPassToPinFragment).a(argument as FromPassToPinParameters?, Reflection.getOrCreateKotlinClass(
                FromPassToPinPresenter::class.java), null)

            16 -> return KoinAccess.scope(receiver as KeyRequestsListFragment).a(argument as KeyRequestsListParameters?, Reflection.getOrCreateKotlinClass(KeyRequestsListPresenter::class.java), null)
            17 -> return ViewModelResolver.resolve(receiver as TelbeRexFragment, Reflection.getOrCreateKotlinClass(TelbeRexViewModel::class.java), argument as TelbeRexParameters?)
            18 -> return KoinAccess.scope(receiver as ModeratorQrScanFragment).a(argument as ModeratorQrScanParameters?, Reflection.getOrCreateKotlinClass(ModeratorQrScanPresenter::class.java), null)
            19 -> return KoinAccess.scope(receiver as NotificationFragment).a(argument as DefaultParameters?, Reflection.getOrCreateKotlinClass(NotificationPresenter::class.java), null)
            20 -> {
                // The same receiver is returned after the add, so repeated calls accumulate into
                // one instance.
                val distinct = receiver as pb.a_2
                distinct.a.add(argument as androidx.lifecycle.Q_2)
                return distinct
            }

            21 -> return KoinAccess.scope(receiver as PasswordForgotFragment).a(argument as PasswordForgotParameters?, Reflection.getOrCreateKotlinClass(
                PasswordForgotPresenter::class.java), null)

            22 -> return KoinAccess.scope(receiver as PasswordSetFragment).a(argument as PasswordSetParameters?, Reflection.getOrCreateKotlinClass(
                PasswordSetPresenter::class.java), null)

            23 -> return KoinAccess.scope(receiver as BrokenReleasedKeysFragment).a(argument as DefaultParameters?, Reflection.getOrCreateKotlinClass(ZalnoRenPresenter::class.java), null)
            24 -> return KoinAccess.scope(receiver as PinCodeChangeFragment).a(argument as DefaultParameters?, Reflection.getOrCreateKotlinClass(PinCodeChangePresenter::class.java), null)
            25 -> return KoinAccess.scope(receiver as GalreTixFragment).a(argument as GalreTixParameters?, Reflection.getOrCreateKotlinClass(GalreTixPresenter::class.java), null)
            26 -> return ViewModelResolver.resolve(receiver as SmevCheckFragment, Reflection.getOrCreateKotlinClass(SmevCheckViewModel::class.java), argument as SmevCheckParameters?)
            27 -> return ViewModelResolver.resolve(receiver as CheckUsersDataFragment, Reflection.getOrCreateKotlinClass(CheckUsersDataViewModel::class.java), argument as CheckUsersDataParameters?)
            28 -> return ViewModelResolver.resolve(receiver as ProfilesListFragment, Reflection.getOrCreateKotlinClass(ProfilesListViewModel::class.java), argument as ProfilesListParameters?)
            else -> return "|- create scope - id:'" + (receiver as String?) + "' q:" + (argument as qb.c_2?)
        }
    }
}

package app.di2

import android.content.SharedPreferences
import app.archive.ArchiveRepository
import app.archive.ArchiveViewModel
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.ContactsUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.auth.upgrade.ServerCrtCheckFlow
import app.certificate4.AuthCertificateRepository
import app.certificate4.KeyReleaseRepository
import app.contacts.ContactDao
import app.credential.CredentialStore
import app.crypto.gost.GostEngine
import app.document.UploadManager
import app.documents.picker.CommonHelpers
import app.domain.account.AccountUseCase
import app.domain.auth.LoginUseCase
import app.domain.blocking.BlockUserUseCase
import app.domain.blocking.UnblockUserUseCase
import app.domain.certificates.CertificateChainUseCase
import app.domain.certificates.CertificateInfoUseCase
import app.domain.certificates.GetCertificatesUseCase
import app.domain.contacts.AddContactUseCase
import app.domain.contacts.DeleteContactUseCase
import app.domain.contacts.GetContactsUseCase
import app.domain.contacts.SearchContactsUseCase
import app.domain.decrypt.DecryptDocumentUseCase
import app.domain.decrypt.DecryptKeyUseCase
import app.domain.decrypt.SymmetricKeyUseCase
import app.domain.documents.ArchiveDocumentUseCase
import app.domain.documents.DeleteDocumentUseCase
import app.domain.documents.DocumentStatusUseCase
import app.domain.documents.DownloadDocumentUseCase
import app.domain.documents.GetDocumentUseCase
import app.domain.documents.GetDocumentsUseCase
import app.domain.documents.RejectDocumentUseCase
import app.domain.documents.ShareDocumentUseCase
import app.domain.documents.UploadDocumentUseCase
import app.domain.history.SignHistoryUseCase
import app.domain.keys.ExportKeyUseCase
import app.domain.keys.GetKeysUseCase
import app.domain.keys.ImportKeyUseCase
import app.domain.keys.KeyHistoryUseCase
import app.domain.keys.KeyRequestsUseCase
import app.domain.keys.KeyStatusUseCase
import app.domain.keys.ReissueKeyUseCase
import app.domain.keys.ReleaseKeyUseCase
import app.domain.keys.RevokeKeyUseCase
import app.domain.keys.UpdateEncryptionKeysUseCase
import app.domain.moderation.ModerationUseCase
import app.domain.notifications.NotificationsUseCase
import app.domain.password.ChangePasswordUseCase
import app.domain.password.CheckPasswordUseCase
import app.domain.pin.CheckPinUseCase
import app.domain.pin.ResetPinUseCase
import app.domain.pin.SetPinUseCase
import app.domain.profile.GetProfileUseCase
import app.domain.profile.UpdateProfileUseCase
import app.domain.qr.QrCodeUseCase
import app.domain.registration.RegistrationUseCase
import app.domain.session.SessionManager
import app.domain.settings.SettingsUseCase
import app.domain.signing.PrepareSigningUseCase
import app.domain.signing.SignDocumentUseCase
import app.domain.signing.VerifySignatureUseCase
import app.domain.smev.SmevUseCase
import app.domain.sync.SyncUseCase
import app.domain.user.DeleteUserUseCase
import app.domain.user.GetUserUseCase
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.ProfilesListFactory
import app.fragments.FragmentHolder
import app.fragments.StateHolder
import app.holder.ServiceHolder
import app.insets.InsetsHolder
import app.keyrelease.KeyReleaseSync
import app.keyrelease.ReleasedKeyStore
import app.keyrelease.SignScreenController
import app.keyrelease2.EncodedKeyPair
import app.koin.core.CoreDefinitions
import app.koin.data.DataDefinitions
import app.koin.data.ModuleDefinitions
import app.koin.domain.FeatureDefinitions
import app.koin.domain.UseCaseDefinitions
import app.links.LinkParser
import network.crypto.EncryptionInterceptor
import network.crypto.PkcsDependencies
import network.headers.UserAgentInterceptor
import app.notification.NotificationPresenter
import app.notification.ViewedNotificationsStore
import app.passwordset.PasswordPrefsManagerHolder
import app.pin.PinViewModel
import app.profile.items.UserSessionState
import app.registration.RegistrationHolder
import registration.api.RegistrationApi
import app.remote.api.AddressBookApi
import app.remote.api.AuthCertificateApi
import app.remote.api.CertificateApi
import app.remote.api.CertificateChainApi
import app.remote.api.DecryptApi
import app.remote.api.DocumentApi
import app.remote.api.KeyApi
import app.remote.api.ModeratorApi
import app.remote.api.ReleasedKeysApi
import app.remote.api.SignApi
import app.remote.api.UserApi
import signing.SigningDependencies
import app.signing.SigningFlow
import app.selletor.check.SmevCheckViewModel
import app.storage.FileCacheManager
import app.ui.common.FragmentNavigator
import ui.confirmation.support.ImageEncoder
import app.user.BlockedUsersStore
import app.user.FileStorageStore
import app.user.PinCodeStore
import app.user.PrefsManagerHolder
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.util.StringUtils
import io.sentry.Sentry
import java.io.ByteArrayOutputStream
import java.util.Locale
import me.sign.app.App
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse
import me.sign.core.domain.remote.fetch.api_status.response.PasswordChangeResponse
import me.sign.core.domain.remote.fetch.api_status.response.PasswordCheckResponse
import me.sign.core.storage.db.Database
import me.sign.ui.MainActivity
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import sign.flow.SignHistoryLoaded
import timber.log.Timber
import user.details.UserDetails

/**
 * Объединённый обработчик лямбд: [kind] выбирает выполняемую ветку.
 */
class AppHandlers(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Registers SessionManager and the domain use cases, all under the one qualifier rb.a_2.e.
     * SessionManager is the only entry here built with last argument 1 through registerWithFlag,
     * so it is the only one that can enter p.b. Every other entry uses last argument 2 and is
     * never added to p.b.
     */
    private fun registerUseCases(p1: Any?): Any? {
        val p: ob.a_2 = p1 as ob.a_2
        // This is the same object invoke holds as _qual1. A type registered both here and in an
        // invoke branch therefore produces identical key arguments for P2.z_2.a.
        val qualifier = rb.a_2.e
        // Across this file, ModuleDefinitions uses each index at most once. Of 0 to 29, only 1 to
        // 4 are unused, and indices 0, 5 and 6 belong to kinds 10 and 11.
        val sessionManagerSingle = CommonHelpers.registerWithFlag(
            lb.b_2(qualifier, SessionManager::class, ModuleDefinitions(17), 1),
            p,
            P2.z_2.a(SessionManager::class, null, qualifier),
            false
        )
        // SessionManager is registered either way. p.a only decides whether it is also appended to
        // p.b.
        if (p.a) {
            p.b.add(sessionManagerSingle)
        }
        // From here on, each definition is built with last argument 2 and passed to p.a with
        // false. None of them reaches p.b, whatever p.a holds.
        val loginDefinition = lb.b_2(qualifier, LoginUseCase::class, ModuleDefinitions(9), 2)
        p.a(P2.z_2.a(LoginUseCase::class, null, qualifier), mb.a_2(loginDefinition), false)
        val accountDefinition = lb.b_2(qualifier, AccountUseCase::class, ModuleDefinitions(21), 2)
        p.a(P2.z_2.a(AccountUseCase::class, null, qualifier), mb.a_2(accountDefinition), false)
        // UseCaseDefinitions indices 0 to 29 are all used in this method, each exactly once. No
        // invoke branch uses UseCaseDefinitions.
        val getDocumentsDefinition = lb.b_2(qualifier, GetDocumentsUseCase::class, UseCaseDefinitions(3), 2)
        p.a(P2.z_2.a(GetDocumentsUseCase::class, null, qualifier), mb.a_2(getDocumentsDefinition), false)
        val getDocumentDefinition = lb.b_2(qualifier, GetDocumentUseCase::class, UseCaseDefinitions(15), 2)
        p.a(P2.z_2.a(GetDocumentUseCase::class, null, qualifier), mb.a_2(getDocumentDefinition), false)
        val deleteDocumentDefinition = lb.b_2(qualifier, DeleteDocumentUseCase::class, UseCaseDefinitions(21), 2)
        p.a(P2.z_2.a(DeleteDocumentUseCase::class, null, qualifier), mb.a_2(deleteDocumentDefinition), false)
        val downloadDocumentDefinition = lb.b_2(qualifier, DownloadDocumentUseCase::class, UseCaseDefinitions(22), 2)
        p.a(P2.z_2.a(DownloadDocumentUseCase::class, null, qualifier), mb.a_2(downloadDocumentDefinition), false)
        val rejectDocumentDefinition = lb.b_2(qualifier, RejectDocumentUseCase::class, UseCaseDefinitions(23), 2)
        p.a(P2.z_2.a(RejectDocumentUseCase::class, null, qualifier), mb.a_2(rejectDocumentDefinition), false)
        val uploadDocumentDefinition = lb.b_2(qualifier, UploadDocumentUseCase::class, UseCaseDefinitions(24), 2)
        p.a(P2.z_2.a(UploadDocumentUseCase::class, null, qualifier), mb.a_2(uploadDocumentDefinition), false)
        val archiveDocumentDefinition = lb.b_2(qualifier, ArchiveDocumentUseCase::class, UseCaseDefinitions(25), 2)
        p.a(P2.z_2.a(ArchiveDocumentUseCase::class, null, qualifier), mb.a_2(archiveDocumentDefinition), false)
        val shareDocumentDefinition = lb.b_2(qualifier, ShareDocumentUseCase::class, ModuleDefinitions(28), 2)
        p.a(P2.z_2.a(shareDocumentDefinition.b, null, qualifier), mb.a_2(shareDocumentDefinition), false)
        val documentStatusDefinition = lb.b_2(qualifier, DocumentStatusUseCase::class, UseCaseDefinitions(9), 2)
        p.a(P2.z_2.a(documentStatusDefinition.b, null, qualifier), mb.a_2(documentStatusDefinition), false)
        val signHistoryDefinition = lb.b_2(qualifier, SignHistoryUseCase::class, UseCaseDefinitions(20), 2)
        p.a(P2.z_2.a(signHistoryDefinition.b, null, qualifier), mb.a_2(signHistoryDefinition), false)
        val changePasswordDefinition = lb.b_2(qualifier, ChangePasswordUseCase::class, UseCaseDefinitions(26), 2)
        p.a(P2.z_2.a(changePasswordDefinition.b, null, qualifier), mb.a_2(changePasswordDefinition), false)
        val checkPasswordDefinition = lb.b_2(qualifier, CheckPasswordUseCase::class, UseCaseDefinitions(27), 2)
        p.a(P2.z_2.a(checkPasswordDefinition.b, null, qualifier), mb.a_2(checkPasswordDefinition), false)
        val releaseKeyDefinition = lb.b_2(qualifier, ReleaseKeyUseCase::class, UseCaseDefinitions(28), 2)
        p.a(P2.z_2.a(releaseKeyDefinition.b, null, qualifier), mb.a_2(releaseKeyDefinition), false)
        val reissueKeyDefinition = lb.b_2(qualifier, ReissueKeyUseCase::class, UseCaseDefinitions(29), 2)
        p.a(P2.z_2.a(reissueKeyDefinition.b, null, qualifier), mb.a_2(reissueKeyDefinition), false)
        val getKeysDefinition = lb.b_2(qualifier, GetKeysUseCase::class, FeatureDefinitions(0), 2)
        p.a(P2.z_2.a(getKeysDefinition.b, null, qualifier), mb.a_2(getKeysDefinition), false)
        val revokeKeyDefinition = lb.b_2(qualifier, RevokeKeyUseCase::class, ModuleDefinitions(7), 2)
        p.a(P2.z_2.a(revokeKeyDefinition.b, null, qualifier), mb.a_2(revokeKeyDefinition), false)
        val keyRequestsDefinition = lb.b_2(qualifier, KeyRequestsUseCase::class, ModuleDefinitions(8), 2)
        p.a(P2.z_2.a(keyRequestsDefinition.b, null, qualifier), mb.a_2(keyRequestsDefinition), false)
        val updateEncryptionKeysDefinition =
            lb.b_2(qualifier, UpdateEncryptionKeysUseCase::class, ModuleDefinitions(10), 2)
        p.a(P2.z_2.a(updateEncryptionKeysDefinition.b, null, qualifier), mb.a_2(updateEncryptionKeysDefinition), false)
        val getCertificatesDefinition = lb.b_2(qualifier, GetCertificatesUseCase::class, ModuleDefinitions(11), 2)
        p.a(P2.z_2.a(getCertificatesDefinition.b, null, qualifier), mb.a_2(getCertificatesDefinition), false)
        val certificateInfoDefinition = lb.b_2(qualifier, CertificateInfoUseCase::class, ModuleDefinitions(12), 2)
        p.a(P2.z_2.a(certificateInfoDefinition.b, null, qualifier), mb.a_2(certificateInfoDefinition), false)
        val certificateChainDefinition = lb.b_2(qualifier, CertificateChainUseCase::class, ModuleDefinitions(13), 2)
        p.a(P2.z_2.a(certificateChainDefinition.b, null, qualifier), mb.a_2(certificateChainDefinition), false)
        val getContactsDefinition = lb.b_2(qualifier, GetContactsUseCase::class, ModuleDefinitions(14), 2)
        p.a(P2.z_2.a(getContactsDefinition.b, null, qualifier), mb.a_2(getContactsDefinition), false)
        val addContactDefinition = lb.b_2(qualifier, AddContactUseCase::class, ModuleDefinitions(15), 2)
        p.a(P2.z_2.a(addContactDefinition.b, null, qualifier), mb.a_2(addContactDefinition), false)
        val deleteContactDefinition = lb.b_2(qualifier, DeleteContactUseCase::class, ModuleDefinitions(16), 2)
        p.a(P2.z_2.a(deleteContactDefinition.b, null, qualifier), mb.a_2(deleteContactDefinition), false)
        val searchContactsDefinition = lb.b_2(qualifier, SearchContactsUseCase::class, ModuleDefinitions(18), 2)
        p.a(P2.z_2.a(searchContactsDefinition.b, null, qualifier), mb.a_2(searchContactsDefinition), false)
        val notificationsDefinition = lb.b_2(qualifier, NotificationsUseCase::class, ModuleDefinitions(19), 2)
        p.a(P2.z_2.a(notificationsDefinition.b, null, qualifier), mb.a_2(notificationsDefinition), false)
        val signDocumentDefinition = lb.b_2(qualifier, SignDocumentUseCase::class, ModuleDefinitions(20), 2)
        p.a(P2.z_2.a(signDocumentDefinition.b, null, qualifier), mb.a_2(signDocumentDefinition), false)
        val prepareSigningDefinition = lb.b_2(qualifier, PrepareSigningUseCase::class, ModuleDefinitions(22), 2)
        p.a(P2.z_2.a(prepareSigningDefinition.b, null, qualifier), mb.a_2(prepareSigningDefinition), false)
        val decryptDocumentDefinition = lb.b_2(qualifier, DecryptDocumentUseCase::class, ModuleDefinitions(23), 2)
        p.a(P2.z_2.a(decryptDocumentDefinition.b, null, qualifier), mb.a_2(decryptDocumentDefinition), false)
        val decryptKeyDefinition = lb.b_2(qualifier, DecryptKeyUseCase::class, ModuleDefinitions(24), 2)
        p.a(P2.z_2.a(decryptKeyDefinition.b, null, qualifier), mb.a_2(decryptKeyDefinition), false)
        val symmetricKeyDefinition = lb.b_2(qualifier, SymmetricKeyUseCase::class, ModuleDefinitions(25), 2)
        p.a(P2.z_2.a(symmetricKeyDefinition.b, null, qualifier), mb.a_2(symmetricKeyDefinition), false)
        val verifySignatureDefinition = lb.b_2(qualifier, VerifySignatureUseCase::class, ModuleDefinitions(26), 2)
        p.a(P2.z_2.a(verifySignatureDefinition.b, null, qualifier), mb.a_2(verifySignatureDefinition), false)
        val moderationDefinition = lb.b_2(qualifier, ModerationUseCase::class, ModuleDefinitions(27), 2)
        p.a(P2.z_2.a(moderationDefinition.b, null, qualifier), mb.a_2(moderationDefinition), false)
        val getProfileDefinition = lb.b_2(qualifier, GetProfileUseCase::class, ModuleDefinitions(29), 2)
        p.a(P2.z_2.a(getProfileDefinition.b, null, qualifier), mb.a_2(getProfileDefinition), false)
        val registrationDefinition = lb.b_2(qualifier, RegistrationUseCase::class, UseCaseDefinitions(0), 2)
        p.a(P2.z_2.a(registrationDefinition.b, null, qualifier), mb.a_2(registrationDefinition), false)
        val settingsDefinition = lb.b_2(qualifier, SettingsUseCase::class, UseCaseDefinitions(1), 2)
        p.a(P2.z_2.a(settingsDefinition.b, null, qualifier), mb.a_2(settingsDefinition), false)
        val qrCodeDefinition = lb.b_2(qualifier, QrCodeUseCase::class, UseCaseDefinitions(2), 2)
        p.a(P2.z_2.a(qrCodeDefinition.b, null, qualifier), mb.a_2(qrCodeDefinition), false)
        val smevDefinition = lb.b_2(qualifier, SmevUseCase::class, UseCaseDefinitions(4), 2)
        p.a(P2.z_2.a(smevDefinition.b, null, qualifier), mb.a_2(smevDefinition), false)
        val keyStatusDefinition = lb.b_2(qualifier, KeyStatusUseCase::class, UseCaseDefinitions(5), 2)
        p.a(P2.z_2.a(keyStatusDefinition.b, null, qualifier), mb.a_2(keyStatusDefinition), false)
        val exportKeyDefinition = lb.b_2(qualifier, ExportKeyUseCase::class, UseCaseDefinitions(6), 2)
        p.a(P2.z_2.a(exportKeyDefinition.b, null, qualifier), mb.a_2(exportKeyDefinition), false)
        val importKeyDefinition = lb.b_2(qualifier, ImportKeyUseCase::class, UseCaseDefinitions(7), 2)
        p.a(P2.z_2.a(importKeyDefinition.b, null, qualifier), mb.a_2(importKeyDefinition), false)
        val checkPinDefinition = lb.b_2(qualifier, CheckPinUseCase::class, UseCaseDefinitions(8), 2)
        p.a(P2.z_2.a(checkPinDefinition.b, null, qualifier), mb.a_2(checkPinDefinition), false)
        val setPinDefinition = lb.b_2(qualifier, SetPinUseCase::class, UseCaseDefinitions(10), 2)
        p.a(P2.z_2.a(setPinDefinition.b, null, qualifier), mb.a_2(setPinDefinition), false)
        val resetPinDefinition = lb.b_2(qualifier, ResetPinUseCase::class, UseCaseDefinitions(11), 2)
        p.a(P2.z_2.a(resetPinDefinition.b, null, qualifier), mb.a_2(resetPinDefinition), false)
        val getUserDefinition = lb.b_2(qualifier, GetUserUseCase::class, UseCaseDefinitions(12), 2)
        p.a(P2.z_2.a(getUserDefinition.b, null, qualifier), mb.a_2(getUserDefinition), false)
        val updateProfileDefinition = lb.b_2(qualifier, UpdateProfileUseCase::class, UseCaseDefinitions(13), 2)
        p.a(P2.z_2.a(updateProfileDefinition.b, null, qualifier), mb.a_2(updateProfileDefinition), false)
        val deleteUserDefinition = lb.b_2(qualifier, DeleteUserUseCase::class, UseCaseDefinitions(14), 2)
        p.a(P2.z_2.a(deleteUserDefinition.b, null, qualifier), mb.a_2(deleteUserDefinition), false)
        val syncDefinition = lb.b_2(qualifier, SyncUseCase::class, UseCaseDefinitions(16), 2)
        p.a(P2.z_2.a(syncDefinition.b, null, qualifier), mb.a_2(syncDefinition), false)
        val blockUserDefinition = lb.b_2(qualifier, BlockUserUseCase::class, UseCaseDefinitions(17), 2)
        p.a(P2.z_2.a(blockUserDefinition.b, null, qualifier), mb.a_2(blockUserDefinition), false)
        val unblockUserDefinition = lb.b_2(qualifier, UnblockUserUseCase::class, UseCaseDefinitions(18), 2)
        p.a(P2.z_2.a(unblockUserDefinition.b, null, qualifier), mb.a_2(unblockUserDefinition), false)
        val keyHistoryDefinition = lb.b_2(qualifier, KeyHistoryUseCase::class, UseCaseDefinitions(19), 2)
        // The last entry goes through CommonHelpers.createAndRegister instead of p.a. Kinds 9, 11,
        // 18, 26 and 27 end the same way; kinds 6 and 10 do not.
        CommonHelpers.createAndRegister(keyHistoryDefinition, p, P2.z_2.a(keyHistoryDefinition.b, null, qualifier), false)
        return Unit
    }

    @Suppress("UNCHECKED_CAST", "INACCESSIBLE_TYPE")
    override fun invoke(p1: Any?): Any? {
        // _result is a local, so every call starts again from the default F5.c_2.a. A failure
        // stored by kind 24 or 25 never carries over into the next call. No other kind reads or
        // changes it.
        var _result: x5.a_2 = F5.c_2.a
        val _qual1 = rb.a_2.e
        val _unit = kotlin.Unit
        // kind is a val fixed at construction, so one instance always runs the same branch. Each
        // branch casts p1 to its own expected type, so the caller must pass exactly that type or
        // the call throws.
        return when (kind) {
            0 -> {
                // A value that is not a StandardResponseBody fails this cast, and so does null.
                val p: me.sign.core.domain.remote.fetch.StandardResponseBody = p1 as me.sign.core.domain.remote.fetch.StandardResponseBody;
                x5.j_2.d(p.result)
            }

            1 -> {
                // Kind 1 repeats kind 0 exactly. Both casts name the same StandardResponseBody
                // type, one fully qualified and one through the import.
                val p: StandardResponseBody = p1 as StandardResponseBody; x5.j_2.d(p.result)
            }

            // Formats one byte as exactly two lowercase hex digits. A negative Byte prints as its
            // unsigned value, so 10 gives "0a" and -1 gives "ff", never a minus sign. Anything
            // other than a Byte, including an Int, throws at the cast.
            2 -> {
                "%02x".format(p1 as Byte)
            }

            // Same two-digit form, then upper case: -86 gives "AA" and 15 gives "0F". Locale.ROOT
            // keeps the case mapping the same whatever the device locale is.
            3 -> {
                "%02x".format(p1 as Byte).uppercase(Locale.ROOT)
            }

            4 -> {
                val response: SignHistoryResponse = p1 as SignHistoryResponse
                response.documentHistory.map { }
                // SignHistoryLoaded is built from the response that was passed in.
                SignHistoryLoaded(response)
            }

            5 -> {
                val response: DocumentsResponse = p1 as DocumentsResponse; response.documents
            }
            6 -> {
                val p: ob.a_2 = p1 as ob.a_2
                // CoreDefinitions indices are each used once in this file: 1 to 19 and 22 to 29.
                // Indices 0, 20 and 21 are not used. Kinds 6, 9 and 10 share this range, so the
                // index does not tell you which branch registers a type.
                val pkcsDefinition = lb.b_2(_qual1, PkcsDependencies::class, CoreDefinitions(11), 2)
                p.a(P2.z_2.a(PkcsDependencies::class, null, _qual1), mb.a_2(pkcsDefinition), false)
                val encryptionDefinition = lb.b_2(_qual1, EncryptionInterceptor::class, CoreDefinitions(2), 2)
                p.a(P2.z_2.a(EncryptionInterceptor::class, null, _qual1), mb.a_2(encryptionDefinition), false)
                val loggingDefinition = lb.b_2(_qual1, HttpLoggingInterceptor::class, CoreDefinitions(3), 2)
                p.a(P2.z_2.a(HttpLoggingInterceptor::class, null, _qual1), mb.a_2(loggingDefinition), false)
                val userAgentDefinition = lb.b_2(_qual1, UserAgentInterceptor::class, CoreDefinitions(4), 2)
                p.a(P2.z_2.a(UserAgentInterceptor::class, null, _qual1), mb.a_2(userAgentDefinition), false)
                // PkcsDependencies, the three interceptors and OkHttpClient use last argument 2
                // and are never appended to p.b. The eager handling below only starts with f5.E_2.
                val okHttpDefinition = lb.b_2(_qual1, OkHttpClient::class, CoreDefinitions(5), 2)
                p.a(P2.z_2.a(OkHttpClient::class, null, _qual1), mb.a_2(okHttpDefinition), false)
                val jsonSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, f5.E_2::class, CoreDefinitions(6), 1),
                    p,
                    P2.z_2.a(f5.E_2::class, null, _qual1),
                    false
                )
                // Синглтоны модуля с createdAtStart попадают в список ранней инициализации
                val eagerInstances = p.b
                // p.a is read once, after f5.E_2 is registered, and that one value is reused for
                // every later check in this branch. When it is true, p.b receives the singles in
                // exactly the order written, from f5.E_2 through RegistrationApi.
                val createdAtStart = p.a
                if (createdAtStart) {
                    eagerInstances.add(jsonSingle)
                }
                val serviceHolderSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ServiceHolder::class, CoreDefinitions(7), 1),
                    p,
                    P2.z_2.a(ServiceHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(serviceHolderSingle)
                }
                val certificateApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, CertificateApi::class, CoreDefinitions(8), 1),
                    p,
                    P2.z_2.a(CertificateApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(certificateApiSingle)
                }
                val documentApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, DocumentApi::class, CoreDefinitions(9), 1),
                    p,
                    P2.z_2.a(DocumentApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(documentApiSingle)
                }
                val decryptApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, DecryptApi::class, CoreDefinitions(10), 1),
                    p,
                    P2.z_2.a(DecryptApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(decryptApiSingle)
                }
                val releasedKeysApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ReleasedKeysApi::class, CoreDefinitions(12), 1),
                    p,
                    P2.z_2.a(ReleasedKeysApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(releasedKeysApiSingle)
                }
                val keyApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, KeyApi::class, CoreDefinitions(13), 1),
                    p,
                    P2.z_2.a(KeyApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(keyApiSingle)
                }
                val moderatorApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ModeratorApi::class, CoreDefinitions(14), 1),
                    p,
                    P2.z_2.a(ModeratorApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(moderatorApiSingle)
                }
                val authCertificateApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, AuthCertificateApi::class, CoreDefinitions(15), 1),
                    p,
                    P2.z_2.a(AuthCertificateApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateApiSingle)
                }
                val certificateChainApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, CertificateChainApi::class, CoreDefinitions(16), 1),
                    p,
                    P2.z_2.a(CertificateChainApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(certificateChainApiSingle)
                }
                val signApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, SignApi::class, CoreDefinitions(17), 1),
                    p,
                    P2.z_2.a(SignApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(signApiSingle)
                }
                val userApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, UserApi::class, CoreDefinitions(18), 1),
                    p,
                    P2.z_2.a(UserApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userApiSingle)
                }
                val addressBookApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, AddressBookApi::class, CoreDefinitions(19), 1),
                    p,
                    P2.z_2.a(AddressBookApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(addressBookApiSingle)
                }
                // RegistrationApi takes CoreDefinitions(1) but is registered last. Indices here do
                // not follow registration order, so reordering entries does not require
                // renumbering them.
                val registrationApiSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, RegistrationApi::class, CoreDefinitions(1), 1),
                    p,
                    P2.z_2.a(RegistrationApi::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(registrationApiSingle)
                }
                // Every registration branch returns Unit, not the module or any definition.
                _unit
            }

            7 -> {
                // The cast is to Throwable?, so a null p1 is accepted and passed on unchanged.
                // Kind 17 makes the same Timber.f call.
                val p: Throwable? = p1 as Throwable?; App.syncTimer; Timber.f(p); _unit
            }

            8 -> {
                val p: Throwable? = p1 as Throwable?; MainActivity.instance
                // StringUtils.concat receives p as it is, and p may be null because of the
                // Throwable? cast above.
                Timber.b(
                    StringUtils.concat("Ошибка в подсчете контрольной суммы в App: ", p)
                )
                _unit
            }

            9 -> {
                val p: ob.a_2 = p1 as ob.a_2
                // DataDefinitions indices 0 to 29 are each used exactly once, split between this
                // branch and kind 10. This branch takes every index from 0 to 24, and kind 10
                // takes 25 to 29.
                val sharedPreferencesSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, SharedPreferences::class, CoreDefinitions(23), 1),
                    p,
                    P2.z_2.a(SharedPreferences::class, null, _qual1),
                    false
                )
                // As in kind 6, p.a is read once and p.b grows in registration order, starting
                // with SharedPreferences. B0.l_2, InsetsHolder, ByteArrayOutputStream,
                // AuthCertificateRepository and KeyReleaseRepository use last argument 2 and are
                // never added.
                val eagerInstances = p.b
                val createdAtStart = p.a
                if (createdAtStart) {
                    eagerInstances.add(sharedPreferencesSingle)
                }
                val registrationHolderSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, RegistrationHolder::class, DataDefinitions(4), 1),
                    p,
                    P2.z_2.a(RegistrationHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(registrationHolderSingle)
                }
                // These two sit between singles but use last argument 2. The createdAtStart checks
                // around them therefore skip them.
                val credentialDefinition = lb.b_2(_qual1, B0.l_2::class, DataDefinitions(15), 2)
                p.a(P2.z_2.a(B0.l_2::class, null, _qual1), mb.a_2(credentialDefinition), false)
                val insetsDefinition = lb.b_2(_qual1, InsetsHolder::class, DataDefinitions(18), 2)
                p.a(P2.z_2.a(InsetsHolder::class, null, _qual1), mb.a_2(insetsDefinition), false)
                val prefsStoreSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, PrefsStore::class, DataDefinitions(19), 1),
                    p,
                    P2.z_2.a(PrefsStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(prefsStoreSingle)
                }
                val blockedUsersSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, BlockedUsersStore::class, DataDefinitions(20), 1),
                    p,
                    P2.z_2.a(BlockedUsersStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(blockedUsersSingle)
                }
                val userPrefsSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, UserPrefsRepository::class, DataDefinitions(21), 1),
                    p,
                    P2.z_2.a(UserPrefsRepository::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userPrefsSingle)
                }
                val pinCodeStoreSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, PinCodeStore::class, DataDefinitions(22), 1),
                    p,
                    P2.z_2.a(PinCodeStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(pinCodeStoreSingle)
                }
                val prefsManagerSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, PrefsManagerHolder::class, DataDefinitions(23), 1),
                    p,
                    P2.z_2.a(PrefsManagerHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(prefsManagerSingle)
                }
                val fileStorageSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, FileStorageStore::class, DataDefinitions(24), 1),
                    p,
                    P2.z_2.a(FileStorageStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fileStorageSingle)
                }
                // From FileCacheManager through AuthCertificateStore, the singles switch to
                // CoreDefinitions 24 to 29. After that they return to DataDefinitions, from 0
                // upward.
                val fileCacheSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, FileCacheManager::class, CoreDefinitions(24), 1),
                    p,
                    P2.z_2.a(FileCacheManager::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fileCacheSingle)
                }
                val credentialStoreSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, CredentialStore::class, CoreDefinitions(25), 1),
                    p,
                    P2.z_2.a(CredentialStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(credentialStoreSingle)
                }
                val signScreenSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, SignScreenController::class, CoreDefinitions(26), 1),
                    p,
                    P2.z_2.a(SignScreenController::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(signScreenSingle)
                }
                val releasedKeyStoreSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ReleasedKeyStore::class, CoreDefinitions(27), 1),
                    p,
                    P2.z_2.a(ReleasedKeyStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(releasedKeyStoreSingle)
                }
                val keyReleaseSyncSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, KeyReleaseSync::class, CoreDefinitions(28), 1),
                    p,
                    P2.z_2.a(KeyReleaseSync::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(keyReleaseSyncSingle)
                }
                val authCertificateStoreSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, AuthCertificateStore::class, CoreDefinitions(29), 1),
                    p,
                    P2.z_2.a(AuthCertificateStore::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateStoreSingle)
                }
                val telbeRexSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, TelbeRexUseCase::class, DataDefinitions(0), 1),
                    p,
                    P2.z_2.a(TelbeRexUseCase::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(telbeRexSingle)
                }
                val authCertificateUseCaseSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, AuthCertificateUseCase::class, DataDefinitions(1), 1),
                    p,
                    P2.z_2.a(AuthCertificateUseCase::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateUseCaseSingle)
                }
                val serverCrtCheckSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ServerCrtCheckFlow::class, DataDefinitions(2), 1),
                    p,
                    P2.z_2.a(ServerCrtCheckFlow::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(serverCrtCheckSingle)
                }
                val authCertificateRenewalSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, AuthCertificateRenewal::class, DataDefinitions(3), 1),
                    p,
                    P2.z_2.a(AuthCertificateRenewal::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(authCertificateRenewalSingle)
                }
                val fragmentNavigatorSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, FragmentNavigator::class, DataDefinitions(5), 1),
                    p,
                    P2.z_2.a(FragmentNavigator::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fragmentNavigatorSingle)
                }
                val gostEngineSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, GostEngine::class, DataDefinitions(6), 1),
                    p,
                    P2.z_2.a(GostEngine::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(gostEngineSingle)
                }
                val passwordPrefsSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, PasswordPrefsManagerHolder::class, DataDefinitions(7), 1),
                    p,
                    P2.z_2.a(PasswordPrefsManagerHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(passwordPrefsSingle)
                }
                val fragmentHolderSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, FragmentHolder::class, DataDefinitions(8), 1),
                    p,
                    P2.z_2.a(FragmentHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(fragmentHolderSingle)
                }
                val stateHolderSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, StateHolder::class, DataDefinitions(9), 1),
                    p,
                    P2.z_2.a(StateHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(stateHolderSingle)
                }
                val userPinCodeSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, UserPinCodeHolder::class, DataDefinitions(10), 1),
                    p,
                    P2.z_2.a(UserPinCodeHolder::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(userPinCodeSingle)
                }
                val linkParserSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, LinkParser::class, DataDefinitions(11), 1),
                    p,
                    P2.z_2.a(LinkParser::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(linkParserSingle)
                }
                val databaseSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, Database::class, DataDefinitions(12), 1),
                    p,
                    P2.z_2.a(Database::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(databaseSingle)
                }
                val contactDaoSingle = CommonHelpers.registerWithFlag(
                    lb.b_2(_qual1, ContactDao::class, DataDefinitions(13), 1),
                    p,
                    P2.z_2.a(ContactDao::class, null, _qual1),
                    false
                )
                if (createdAtStart) {
                    eagerInstances.add(contactDaoSingle)
                }
                // ByteArrayOutputStream is registered again in kind 10 with the same class, null
                // and _qual1 arguments, but with DataDefinitions(25) instead of 14.
                val outputStreamDefinition = lb.b_2(_qual1, ByteArrayOutputStream::class, DataDefinitions(14), 2)
                p.a(P2.z_2.a(ByteArrayOutputStream::class, null, _qual1), mb.a_2(outputStreamDefinition), false)
                val authCertificateRepositoryDefinition =
                    lb.b_2(_qual1, AuthCertificateRepository::class, DataDefinitions(16), 2)
                p.a(
                    P2.z_2.a(AuthCertificateRepository::class, null, _qual1),
                    mb.a_2(authCertificateRepositoryDefinition),
                    false
                )
                CommonHelpers.createAndRegister(
                    lb.b_2(_qual1, KeyReleaseRepository::class, DataDefinitions(17), 2),
                    p,
                    P2.z_2.a(KeyReleaseRepository::class, null, _qual1),
                    false
                )
                _unit
            }

            // Every entry in this branch uses last argument 2. Nothing here reads p.a or touches
            // p.b.
            10 -> {
                val p: ob.a_2 = p1 as ob.a_2
                // Same key arguments as the ByteArrayOutputStream entry in kind 9, which uses
                // DataDefinitions(14).
                val outputStreamDefinition = lb.b_2(_qual1, ByteArrayOutputStream::class, DataDefinitions(25), 2)
                p.a(P2.z_2.a(ByteArrayOutputStream::class, null, _qual1), mb.a_2(outputStreamDefinition), false)
                val imageEncoderDefinition = lb.b_2(_qual1, ImageEncoder::class, DataDefinitions(26), 2)
                p.a(P2.z_2.a(ImageEncoder::class, null, _qual1), mb.a_2(imageEncoderDefinition), false)
                val qrTelbeRexDefinition = lb.b_2(_qual1, QrTelbeRexFlow::class, DataDefinitions(27), 2)
                p.a(P2.z_2.a(QrTelbeRexFlow::class, null, _qual1), mb.a_2(qrTelbeRexDefinition), false)
                val contactsDefinition = lb.b_2(_qual1, ContactsUseCase::class, DataDefinitions(28), 2)
                p.a(P2.z_2.a(ContactsUseCase::class, null, _qual1), mb.a_2(contactsDefinition), false)
                val signingFlowDefinition = lb.b_2(_qual1, SigningFlow::class, DataDefinitions(29), 2)
                p.a(P2.z_2.a(SigningFlow::class, null, _qual1), mb.a_2(signingFlowDefinition), false)
                val uploadManagerDefinition = lb.b_2(_qual1, UploadManager::class, ModuleDefinitions(0), 2)
                p.a(P2.z_2.a(UploadManager::class, null, _qual1), mb.a_2(uploadManagerDefinition), false)
                val signingDependenciesDefinition =
                    lb.b_2(_qual1, SigningDependencies::class, CoreDefinitions(22), 2)
                p.a(P2.z_2.a(SigningDependencies::class, null, _qual1), mb.a_2(signingDependenciesDefinition), false)
                _unit
            }

            // Both entries use last argument 2, so p.b is never touched here.
            11 -> {
                val p: ob.a_2 = p1 as ob.a_2
                val archiveRepositoryDefinition = lb.b_2(_qual1, ArchiveRepository::class, ModuleDefinitions(5), 2)
                p.a(P2.z_2.a(ArchiveRepository::class, null, _qual1), mb.a_2(archiveRepositoryDefinition), false)
                CommonHelpers.createAndRegister(
                    lb.b_2(_qual1, ArchiveViewModel::class, ModuleDefinitions(6), 2),
                    p,
                    P2.z_2.a(ArchiveViewModel::class, null, _qual1),
                    false
                )
                _unit
            }

            12 -> registerUseCases(p1)

            13 -> {
                // Kinds 13, 16 and 20 share this body, and all of them accept a null Throwable.
                val p: Throwable? = p1 as Throwable?; Timber.c(p); _unit
            }

            14 -> {
                // A null p1 fails here, because the cast is to non-null UserDetails.
                val b: UserDetails = p1 as UserDetails; b.keyRequestsBody.requests
            }

            15 -> {
                // The value is ignored. A null or Unit p1 passes the cast; any other value throws.
                val n: Unit? = p1 as Unit?; Timber.d("довыпуск выполнен успешно"); _unit
            }

            16 -> {
                val p: Throwable? = p1 as Throwable?; Timber.c(p); _unit
            }

            17 -> {
                val p: Throwable? = p1 as Throwable?; Timber.f(p); _unit
            }

            // Both entries use last argument 2, so p.b is never touched here.
            18 -> {
                val p: ob.a_2 = p1 as ob.a_2
                val notificationPresenterDefinition =
                    lb.b_2(_qual1, NotificationPresenter::class, FeatureDefinitions(7), 2)
                p.a(
                    P2.z_2.a(NotificationPresenter::class, null, _qual1),
                    mb.a_2(notificationPresenterDefinition),
                    false
                )
                CommonHelpers.createAndRegister(
                    lb.b_2(_qual1, ViewedNotificationsStore::class, FeatureDefinitions(8), 2),
                    p,
                    P2.z_2.a(ViewedNotificationsStore::class, null, _qual1),
                    false
                )
                _unit
            }

            19 -> {
                // Unlike the other Throwable branches, this cast is to a non-null type. A null p1
                // therefore throws here and never reaches Sentry.captureException.
                val p: Throwable = p1 as Throwable; Sentry.captureException(p); _unit
            }

            20 -> {
                val p: Throwable? = p1 as Throwable?; Timber.c(p); _unit
            }

            21 -> {
                // The EncodedKeyPair is never read, so a null one is accepted. Only the fixed
                // message is logged.
                val c: EncodedKeyPair? = p1 as EncodedKeyPair?; Timber.a("startSigning: reencrypt success"); _unit
            }

            22 -> {
                // The ByteArray is never read, so null is accepted and logs the same fixed
                // message.
                val b: ByteArray? = p1 as ByteArray?; Timber.a("startSigning: symmkey success"); _unit
            }

            23 -> {
                // Returns the very List it receives. A null or non-List p1 fails the cast.
                val list: List<*> = p1 as List<*>; list
            }

            24 -> {
                // When responseIsOk is true, the default assigned at the top of invoke is returned
                // unchanged. Only a failed response replaces it with F5.b_2(1, Throwable). The
                // Throwable's message says the key to release was not found or had already been
                // released.
                val p: StandardResponseBody = p1 as StandardResponseBody; if (!p.responseIsOk) {
                    _result = F5.b_2(
                        1, Throwable("Не удалось найти ключ для выпуска или ключ уже был выпущен")
                    )
                }; _result
            }

            25 -> {
                // Same rule as kind 24: a passing response returns the untouched default. A
                // failing one returns F5.b_2(1, Throwable) with a message that the encryption keys
                // could not be updated.
                val p: StandardResponseBody = p1 as StandardResponseBody; if (!p.responseIsOk) {
                    _result = F5.b_2(1, Throwable("Не удалось обновить ключи шифрования"))
                }; _result
            }

            // All three entries use last argument 2, so p.b is never touched here.
            26 -> {
                val p: ob.a_2 = p1 as ob.a_2
                val smevCheckDefinition = lb.b_2(_qual1, SmevCheckViewModel::class, FeatureDefinitions(16), 2)
                p.a(P2.z_2.a(SmevCheckViewModel::class, null, _qual1), mb.a_2(smevCheckDefinition), false)
                val checkUsersDefinition = lb.b_2(_qual1, CheckUsersDataFactory::class, FeatureDefinitions(17), 2)
                p.a(P2.z_2.a(CheckUsersDataFactory::class, null, _qual1), mb.a_2(checkUsersDefinition), false)
                CommonHelpers.createAndRegister(
                    lb.b_2(_qual1, ProfilesListFactory::class, FeatureDefinitions(18), 2),
                    p,
                    P2.z_2.a(ProfilesListFactory::class, null, _qual1),
                    false
                )
                _unit
            }

            // Both entries use last argument 2, so p.b is never touched here.
            27 -> {
                val p: ob.a_2 = p1 as ob.a_2
                val userSessionDefinition = lb.b_2(_qual1, UserSessionState::class, FeatureDefinitions(20), 2)
                p.a(P2.z_2.a(UserSessionState::class, null, _qual1), mb.a_2(userSessionDefinition), false)
                CommonHelpers.createAndRegister(
                    lb.b_2(_qual1, PinViewModel::class, FeatureDefinitions(21), 2),
                    p,
                    P2.z_2.a(PinViewModel::class, null, _qual1),
                    false
                )
                _unit
            }

            28 -> {
                // Kind 28 and the else branch each reduce a password response to one flag. Here it
                // is password-change success; there it is login success.
                val response: PasswordChangeResponse = p1 as PasswordChangeResponse
                response.isPasswordChangeSuccess
            }

            else -> {
                // Every kind not matched above ends up here. That includes negative values and
                // anything from 29 up, so a wrong kind does not fail on the kind itself. It fails
                // only when p1 is not a PasswordCheckResponse, at this cast. A null p1 also throws
                // here, because the target type is non-null.
                val response: PasswordCheckResponse = p1 as PasswordCheckResponse; response.isLoginSuccessful
            }
        }
    }
}

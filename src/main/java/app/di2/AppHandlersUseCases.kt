// Code cut out of AppHandlers.kt, unchanged: the use-case module (kind 12, SessionManager and the app.domain use
// cases, which exist nowhere and which nothing injects) and its imports. Out of the build (tools/excluded-sources.txt).

// AppHandlers.kt, first commit line 20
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

// AppHandlers.kt, first commit line 147
    /**
     * Registers SessionManager and the domain use cases, all under the one qualifier rb.a_2.e.
     * SessionManager is the only entry here built with last argument 1 through registerWithFlag,
     * so it is the only one that can enter p.b. Every other entry uses last argument 2 and is
     * never added to p.b.
     */
    private fun registerUseCases(p1: Any?): Any? {
        // Fifty-four types are registered below, in the order written. SessionManager goes through
        // registerWithFlag, KeyHistoryUseCase through createAndRegister, and the other 52 through
        // p.a. Any p1 that is not an ob.a_2 throws ClassCastException before anything is
        // registered.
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
            // The value added is what registerWithFlag returned for SessionManager. No other line
            // in this method touches p.b.
            p.b.add(sessionManagerSingle)
        }
        // From here on, each definition is built with last argument 2 and passed to p.a with
        // false. None of them reaches p.b, whatever p.a holds.
        val loginDefinition = lb.b_2(qualifier, LoginUseCase::class, ModuleDefinitions(9), 2)
        // Login and Account use ModuleDefinitions 9 and 21. Like the seven document entries after
        // them, they pass the class literal as the key's first argument. The key's second argument
        // is null in every entry of this method.
        p.a(P2.z_2.a(LoginUseCase::class, null, qualifier), mb.a_2(loginDefinition), false)
        val accountDefinition = lb.b_2(qualifier, AccountUseCase::class, ModuleDefinitions(21), 2)
        p.a(P2.z_2.a(AccountUseCase::class, null, qualifier), mb.a_2(accountDefinition), false)
        // UseCaseDefinitions indices 0 to 29 are all used in this method, each exactly once. No
        // invoke branch uses UseCaseDefinitions.
        val getDocumentsDefinition = lb.b_2(qualifier, GetDocumentsUseCase::class, UseCaseDefinitions(3), 2)
        // The document group takes UseCaseDefinitions 3, 15, 21, 22, 23, 24 and 25. The indices
        // follow no order, so each index must be matched to its type by reading the line, not by
        // its position.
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
        // Share is the one document use case built on ModuleDefinitions, with index 28. It sits
        // between Archive's UseCaseDefinitions 25 and DocumentStatus's 9.
        val shareDocumentDefinition = lb.b_2(qualifier, ShareDocumentUseCase::class, ModuleDefinitions(28), 2)
        // From here on, each key takes its first argument from the b field of the definition built
        // on the line above rather than from a literal. Each definition therefore has to be built
        // before its key.
        p.a(P2.z_2.a(shareDocumentDefinition.b, null, qualifier), mb.a_2(shareDocumentDefinition), false)
        val documentStatusDefinition = lb.b_2(qualifier, DocumentStatusUseCase::class, UseCaseDefinitions(9), 2)
        p.a(P2.z_2.a(documentStatusDefinition.b, null, qualifier), mb.a_2(documentStatusDefinition), false)
        val signHistoryDefinition = lb.b_2(qualifier, SignHistoryUseCase::class, UseCaseDefinitions(20), 2)
        p.a(P2.z_2.a(signHistoryDefinition.b, null, qualifier), mb.a_2(signHistoryDefinition), false)
        val changePasswordDefinition = lb.b_2(qualifier, ChangePasswordUseCase::class, UseCaseDefinitions(26), 2)
        p.a(P2.z_2.a(changePasswordDefinition.b, null, qualifier), mb.a_2(changePasswordDefinition), false)
        val checkPasswordDefinition = lb.b_2(qualifier, CheckPasswordUseCase::class, UseCaseDefinitions(27), 2)
        p.a(P2.z_2.a(checkPasswordDefinition.b, null, qualifier), mb.a_2(checkPasswordDefinition), false)
        // ReleaseKey and ReissueKey take UseCaseDefinitions 28 and 29, the highest indices of that
        // factory.
        val releaseKeyDefinition = lb.b_2(qualifier, ReleaseKeyUseCase::class, UseCaseDefinitions(28), 2)
        p.a(P2.z_2.a(releaseKeyDefinition.b, null, qualifier), mb.a_2(releaseKeyDefinition), false)
        val reissueKeyDefinition = lb.b_2(qualifier, ReissueKeyUseCase::class, UseCaseDefinitions(29), 2)
        p.a(P2.z_2.a(reissueKeyDefinition.b, null, qualifier), mb.a_2(reissueKeyDefinition), false)
        // GetKeysUseCase is the only type in this method built from FeatureDefinitions, with index
        // 0.
        val getKeysDefinition = lb.b_2(qualifier, GetKeysUseCase::class, FeatureDefinitions(0), 2)
        p.a(P2.z_2.a(getKeysDefinition.b, null, qualifier), mb.a_2(getKeysDefinition), false)
        // From RevokeKey through GetProfile, the ModuleDefinitions indices rise from 7 to 29. They
        // skip 9, 17, 21 and 28, which Login, SessionManager, Account and Share took above.
        // Together these cover every index from 7 to 29 exactly once.
        val revokeKeyDefinition = lb.b_2(qualifier, RevokeKeyUseCase::class, ModuleDefinitions(7), 2)
        p.a(P2.z_2.a(revokeKeyDefinition.b, null, qualifier), mb.a_2(revokeKeyDefinition), false)
        val keyRequestsDefinition = lb.b_2(qualifier, KeyRequestsUseCase::class, ModuleDefinitions(8), 2)
        p.a(P2.z_2.a(keyRequestsDefinition.b, null, qualifier), mb.a_2(keyRequestsDefinition), false)
        // Same two-step pattern as the entries around it, with the lb.b_2 call wrapped over two
        // lines.
        val updateEncryptionKeysDefinition =
            lb.b_2(qualifier, UpdateEncryptionKeysUseCase::class, ModuleDefinitions(10), 2)
        p.a(P2.z_2.a(updateEncryptionKeysDefinition.b, null, qualifier), mb.a_2(updateEncryptionKeysDefinition), false)
        val getCertificatesDefinition = lb.b_2(qualifier, GetCertificatesUseCase::class, ModuleDefinitions(11), 2)
        p.a(P2.z_2.a(getCertificatesDefinition.b, null, qualifier), mb.a_2(getCertificatesDefinition), false)
        val certificateInfoDefinition = lb.b_2(qualifier, CertificateInfoUseCase::class, ModuleDefinitions(12), 2)
        p.a(P2.z_2.a(certificateInfoDefinition.b, null, qualifier), mb.a_2(certificateInfoDefinition), false)
        val certificateChainDefinition = lb.b_2(qualifier, CertificateChainUseCase::class, ModuleDefinitions(13), 2)
        p.a(P2.z_2.a(certificateChainDefinition.b, null, qualifier), mb.a_2(certificateChainDefinition), false)
        // The contact entries use ModuleDefinitions 14, 15, 16 and 18, because 17 went to
        // SessionManager at the top.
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
        // From Registration through KeyHistory, the UseCaseDefinitions indices rise from 0 to 19.
        // They skip 3, 9 and 15, which GetDocuments, DocumentStatus and GetDocument took earlier.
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
        // The PIN entries take 8, 10 and 11, because 9 already belongs to DocumentStatus.
        val checkPinDefinition = lb.b_2(qualifier, CheckPinUseCase::class, UseCaseDefinitions(8), 2)
        p.a(P2.z_2.a(checkPinDefinition.b, null, qualifier), mb.a_2(checkPinDefinition), false)
        val setPinDefinition = lb.b_2(qualifier, SetPinUseCase::class, UseCaseDefinitions(10), 2)
        p.a(P2.z_2.a(setPinDefinition.b, null, qualifier), mb.a_2(setPinDefinition), false)
        val resetPinDefinition = lb.b_2(qualifier, ResetPinUseCase::class, UseCaseDefinitions(11), 2)
        p.a(P2.z_2.a(resetPinDefinition.b, null, qualifier), mb.a_2(resetPinDefinition), false)
        // The user, profile, sync and blocking entries use UseCaseDefinitions 12 to 18, passing
        // over 15, which is GetDocument's.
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
        // KeyHistory's definition is built like every other one, with last argument 2. Its index
        // 19 completes the UseCaseDefinitions range.
        val keyHistoryDefinition = lb.b_2(qualifier, KeyHistoryUseCase::class, UseCaseDefinitions(19), 2)
        // The last entry goes through CommonHelpers.createAndRegister instead of p.a. Kinds 9, 11,
        // 18, 26 and 27 end the same way; kinds 6 and 10 do not.
        CommonHelpers.createAndRegister(keyHistoryDefinition, p, P2.z_2.a(keyHistoryDefinition.b, null, qualifier), false)
        // The caller always gets Unit. A failing cast or call ends the method early, and no step
        // here undoes the entries already passed on.
        return Unit
    }


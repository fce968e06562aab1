/*
 * Runs one of many unrelated app callbacks, chosen by an integer kind: opening a notification's
 * document for signing, recording released-key chain failures, decrypting a symmetric key,
 * handling QR manual input and registration results, viewing a decrypted document, decrypting
 * documents in a batch, wiping a user's data, uploading files and handling upload errors, and
 * starting an auth-certificate connection flow. The constructor fixes kind, owner and payload, and
 * invoke casts p1, owner and payload to the types that branch expects. A mismatched type throws
 * ClassCastException. Some branches return Unit, some return a value, and some return Rx sources
 * that the caller must subscribe to.
 */
package app.notification

import app.crypto.gost.GostCrypto
import app.presentation.EncryptedDocumentPresenter
import app.presentation.SeeButtonFunctionRef
import app.documents.detail.DocumentDetailPresenter
import app.documents.detail.DetailCallback
import app.senddocument.DocumentsAdapter
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest
import app.zalnoren.BrokenReleasedKeysViewModel
import app.certificate2.DocumentsSignLauncher
import app.credential.util.ErrorDialogHelper
import app.credential.util.FileUtils
import app.keyrelease2.PinCodeChangePresenter
import app.qrscan.QrManualInputPresenter
import app.registration2.RegistrationViewModel
import app.shared.DefaultHolder
import app.sync2.FetchStatusRepository
import app.users.CallbackAdapter
import app.users.UserDeleter
import app.auth.upgrade.AuthCertificateUseCase
import user.details.UserDetails
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest.FileDTO
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import me.sign.core.storage.auth_certificate.entities.EncryptedAuthCertificate
import me.sign.core.storage.released_keys.ReleasedKeyCertificateFailure
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.crtchaincheck.checker.CrtChainCheckFailedException
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import android.os.Bundle
import android.util.Base64
import android.content.Context
import android.view.View
import io.sentry.Sentry
import ru.lissi.lccrypto.PBKDF2
import timber.log.Timber
import unnamed.FileNoreqResponse
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.Objects
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.presentation.DocumentDecryptor

/**
 * Implements a one-argument function, so an instance fits anywhere a (Any?) -> Any? callback is
 * taken; owner and payload must match the casts of the branch that kind selects.
 */
class ActionHandler(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    /**
     * p1 is the value delivered at call time; the casts are unchecked at construction, so a wrong
     * owner, payload or p1 type only fails here.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0: payload is the notification and p1 the fetched documents, and owner is the
            // NotificationPresenter whose view gets updated.
            0 -> {
                (payload as NotificationDataResponse).let { notificationData ->
                    val idNotification = notificationData.requestId

                    // A null requestId makes the filter keep nothing, so the empty message is
                    // shown; several documents sharing the id are all passed to the launcher.
                    val documentToSign = (p1 as List<DocumentDto>).filter {
                        idNotification != null && it.id == idNotification
                    }

                    // showEmptyState runs after either outcome, including when the signing screen
                    // was opened.
                    with(owner as NotificationPresenter) {
                        if (documentToSign.isNotEmpty()) {
                            (view as NotificationFragment?)?.run {
                                DocumentsSignLauncher.open(
                                    parentFragmentManager,
                                    documentToSign,
                                )
                            }
                        } else {
                            (view as NotificationFragment?)?.run {
                                showMessage(getString(R.string.documents_sign_document_present_empty))
                            }
                        }

                        (view as NotificationFragment?)?.showEmptyState()
                    }
                }
                Unit
            }

            1 -> {
                // Kind 1: p1 is the error raised for the released key held in payload, and owner
                // supplies the preference stores.
                val (t, payloadKey) = p1.let { it as Throwable } to (payload as EncryptedReleasedKey)

                val fragment = owner as BrokenReleasedKeysViewModel

                // Only certificate-chain failures are stored; any other throwable is dropped, and
                // the branch returns true in every case.
                if (t is CrtChainCheckFailedException) {
                    Timber.d("Key $payloadKey is checking failure: $t")

                    val user = fragment.userPrefs.requireActiveUser()

                    // The saved copy carries the exception's message, type and code, and it is
                    // written under the active user's id.
                    payloadKey.copy(
                        failureInChain = ReleasedKeyCertificateFailure(
                            t.message,
                            t.failureType,
                            t.failureCode,
                        ),
                    ).let { releasedKeyWithError ->
                        fragment.releasedKeysPrefs.saveReleasedKey(
                            user.id,
                            releasedKeyWithError,
                            null,
                        )
                    }
                }
                true
            }

            2 -> {
                // Kind 2: p1 holds the Base64 key sent by the server and payload is the user id
                // whose released key supplies the IV.
                val (symmetricKey, userId) = p1.let { it as EncryptedSymmetricKeyResponse } to
                        (payload as Int)
                // The output of PBKDF2.c over the active user's QR code bytes and the new PIN
                // bytes is the first argument to CBC decryption, so a wrong PIN yields a different
                // result; the trailing value!! throws if the value is null.
                run {
                    val owner = owner as PinCodeChangePresenter
                    val newPinCode = owner.pinCodeHolder.requirePinCode()

                    val activeUser = owner.userPrefs.requireActiveUser()
                    val encryptionKey = owner.releasedKeysPrefs.getCurrentUserReleasedKey(userId)

                    GostCrypto.decryptWithCbc(
                        PBKDF2.c(
                            activeUser.qrCode.toByteArray(),
                            newPinCode.toByteArray(),
                        ),
                        Base64.decode(symmetricKey.valueB64, Base64.NO_WRAP),
                        Base64.decode(
                            encryptionKey.symmetricKeyIVB64,
                            Base64.NO_WRAP,
                        ),
                    )
                }.value!!
            }

            3 -> {
                // Kind 3: handles the user details returned for a manually entered QR code, and
                // payload is a String.
                val userDetails = p1 as UserDetails

                val presenter = owner as QrManualInputPresenter
                (presenter.view as QrManualInputFragment?)?.setProgressVisible(false)

                // With no key requests to release, the error is shown and neither storage nor
                // navigation is touched.
                if (!userDetails.keyRequestsBody.hasRequestsToRelease) {
                    (presenter.view as QrManualInputFragment?)?.showError(R.string.send_sms_error_approved)
                } else {
                    val prefsManager = presenter.userPrefs
                    val userId = userDetails.id

                    // Statuses other than the four listed fall through with no action, leaving
                    // only the progress indicator hidden.
                    when (userDetails.status) {
                        UserStatusDto.CREATED, UserStatusDto.APPROVED -> {
                            Timber.d("qrManual: user created || approved")

                            // The holders are filled before the user is stored and activated, so
                            // the password screen that follows can read them.
                            DefaultHolder.ALTERNATE.set(payload as String)
                            DefaultHolder.DEFAULT.set(userDetails)
                            prefsManager.updateUser(userDetails)
                            prefsManager.activateUserByQr(userId)

                            (presenter.view as QrManualInputFragment?)?.run {
                                // let ignores canSubmit's value, so the transaction runs whenever
                                // the view is present.
                                canSubmit.let {
                                    val fragment = PasswordSetFragment()
                                    val args = Bundle()
                                    args.putString("key_sms_code", null)
                                    fragment.arguments = args

                                    parentFragmentManager.beginTransaction()
                                        .setCustomAnimations(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left,
                                            R.anim.slide_left,
                                            R.anim.view_stay,
                                        )
                                        .replace(R.id.container, fragment)
                                        .addToBackStack(null)
                                        .commit()
                                }
                            }
                        }

                        UserStatusDto.ACTIVATED -> {
                            Timber.d("qrManual: user activated")
                            prefsManager.updateUser(userDetails)
                            prefsManager.activateUserByQr(userId)
                            // Unlike the created or approved path, an activated user is also
                            // marked for a password check before moving to the PIN screen.
                            prefsManager.setCheckPass(userId, true)

                            (presenter.view as QrManualInputFragment?)?.run {
                                canSubmit.let {
                                    val fragment = FromPassToPinFragment()
                                    val args = Bundle()
                                    args.putBoolean("is_new_pass_param", false)
                                    args.putBoolean("need_run_accel_param", false)
                                    args.putInt("user_id_param", userId)
                                    fragment.arguments = args

                                    parentFragmentManager.beginTransaction()
                                        .setCustomAnimations(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left,
                                            R.anim.slide_left,
                                            R.anim.view_stay,
                                        )
                                        .replace(R.id.container, fragment)
                                        .addToBackStack(null)
                                        .commit()
                                }
                            }
                        }

                        UserStatusDto.REJECTED -> {
                            Timber.d("qrManual: user rejected")
                            (presenter.view as QrManualInputFragment?)?.showError(R.string.by_qr_rejected)
                        }
                    }
                }
                Unit
            }

            4 -> {
                p1.run {
                    // Kind 4: owner is the QR code String and payload the repository, and the
                    // returned user now carries that QR code after it is saved and activated.
                    val (userWithoutQrCode, qrCode) = this as UserStatusAndKeyRequestsResponse to
                            (owner as String)

                    userWithoutQrCode.withQrCode(qrCode).let { userWithQrCode ->
                        val prefsManager = (payload as FetchStatusRepository).userPrefs

                        prefsManager.updateUser(userWithQrCode)
                        prefsManager.activateUserByQr(userWithQrCode.id)

                        userWithQrCode
                    }
                }
            }

            5 -> {
                p1.run {
                    // Kind 5: stores the registered user the same way as the created or approved
                    // QR path, but it does not navigate.
                    val userDetails = this as UserDetails

                    val registrationViewModel = owner as RegistrationViewModel

                    DefaultHolder.ALTERNATE.set(payload as String)
                    DefaultHolder.DEFAULT.set(userDetails)

                    registrationViewModel.userPrefs.run {
                        updateUser(userDetails)

                        activateUserByQr(userDetails.id)
                    }
                }
                Unit
            }

            6 -> {
                // Kind 6: p1 is the clicked View and payload the document whose file is looked up
                // by name in the cache directory.
                val (view, encryptedDocumentDto) = p1.let { it as View } to
                        (payload as EncryptedDocumentDto)

                ((owner as DocumentsAdapter).host as SeeButtonFunctionRef).run {
                    // Any exception from building the file or starting the viewer is logged and
                    // shown as a request to log in again, instead of propagating to the click
                    // handler.
                    runCatching {
                        val documentDecrypt = File(
                            fragment.context?.cacheDir,
                            encryptedDocumentDto.name,
                        )

                        if (documentDecrypt.exists()) {
                            fragment.context?.let { context ->
                                fragment.startActivity(
                                    ErrorDialogHelper.createFileIntent(
                                        context,
                                        documentDecrypt,
                                    ),
                                )
                            }
                        } else {
                            // A missing cache file means the document has not been decrypted yet,
                            // so only a hint is shown.
                            fragment.showMessageRes(R.string.document_need_see_next)
                        }
                    }.exceptionOrNull()?.let { exception ->
                        Timber.e(exception)

                        fragment.showMessage(fragment.getString(R.string.need_relogin_fetch))
                    }
                }
                Unit
            }

            7 -> {
                // Kind 7: p1 is the decryption key, owner the document list and payload the
                // presenter; the Completable that is returned does nothing until it is subscribed.
                val keyDecrypt = p1.let { it as ByteArray }

                val listEncryptedDocuments = owner as ArrayList<EncryptedDocumentDto>

                val observableList = Observable.fromIterable(listEncryptedDocuments)

                val unit = TimeUnit.SECONDS
                val scheduler = Schedulers.computation()
                Objects.requireNonNull(unit, "unit is null")
                Objects.requireNonNull(scheduler, "scheduler is null")
                // delay shifts every emission by 2 seconds on the computation scheduler instead of
                // spacing them apart, and the true flag delays errors as well; three documents all
                // arrive after about 2 seconds.
                val sdk = observableList.delay(2L, unit, scheduler, true)

                val presenter = payload as EncryptedDocumentPresenter

                // concatMapCompletable decrypts one document at a time and starts the next only
                // after the previous Completable completes, so an error stops the rest.
                sdk.concatMapCompletable { encryptedDocument: EncryptedDocumentDto ->
                    DocumentDecryptor(presenter, keyDecrypt, 0)(encryptedDocument) as CompletableSource
                }
            }

            8 -> {
                // Kind 8: owner supplies the stores and context, and payload is the user being
                // removed.
                val prefManager = owner as UserDeleter

                prefManager.run {
                    prefsManager.run {
                        // apply writes asynchronously, while the default preferences further down
                        // use commit, which writes synchronously.
                        sharedPreferences.edit().run {
                            clear()
                            apply()
                        }
                    }
                    Timber.d("SharedPrefs: очищены")
                }

                // This cast runs after the first preferences have been cleared, so a wrong payload
                // type fails with that part of the wipe already done.
                val user = payload as UserDetails

                // Certificate, released keys and user record are deleted for this one user id
                // only.
                prefManager.run {
                    authCrtPrefs.deleteCertificate(user.id)
                    releasedKeysPrefs.deleteAllReleasedKeys(user.id)
                    userPrefs.deleteUser(user.id)
                }

                prefManager.context.run {
                    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
                        .edit().run {
                            clear()
                            commit()
                        }

                    FileUtils.clearCache(this)
                }

                // Listing the remaining users is only logged; its failure is caught so the wipe
                // still returns Unit.
                runCatching {
                    ("FetchWipe event up =" + prefManager.userPrefs.getAllUsers()).also {
                        Timber.w(it)
                    }
                }.exceptionOrNull()?.let { exception ->
                    Timber.e(exception)
                }
                Unit
            }

            9 -> {
                // Kind 9: p1 lists the uploaded files, payload is a String sent in the request
                // body, and the Single that is returned is not subscribed here.
                val fileNumResponseItemList =
                    p1.let { it as List<FileNoreqResponse> }

                val owner = owner as DocumentDetailPresenter

                (owner.view as DocumentsDetailFragment?)?.setLoadingState(true)
                (owner.view as DocumentsDetailFragment?)?.setProgressVisible(false)

                // Each response item becomes a FileDTO with its fid, hash and name, in the same
                // order.
                val filesList = fileNumResponseItemList.map {
                    it.run {
                        FileDTO(fid, hash, name)
                    }
                }

                val fetchAddRequest = owner.fetchAddRequest

                // defer delays reading the active user's QR code and calling addDocument until
                // subscription, and repeats both on each new subscription.
                val fetchTask = Single.defer {
                    fetchAddRequest.api.addDocument(
                        FetchAddRequest.Body(
                            fetchAddRequest.userPrefs.requireActiveUser().qrCode,
                            filesList,
                            payload as String,
                            keys = emptyList<String>(),
                        )
                    )
                }

                // On success the response goes to DetailCallback built with this presenter; errors
                // pass through untouched.
                val newInstance = fetchTask.doOnSuccess {
                    DetailCallback(owner, 13)(it)
                }

                newInstance
            }

            10 -> {
                // Kind 10: handles an upload error; loading is cleared for every throwable, and
                // nothing else happens unless it is a SecurityException.
                val (t, owner) = p1.let { it as Throwable } to (owner as DocumentDetailPresenter)

                (owner.view as DocumentsDetailFragment?)?.run {
                    setLoadingState(false)
                }

                if (t is SecurityException) {
                    val securityMessage = t.message

                    // Only a SecurityException whose message mentions the external storage
                    // provider shows the permission dialog, and its action retries the upload with
                    // the payload list.
                    if (securityMessage?.contains("com.android.externalstorage") == true) {
                        (owner.view as DocumentsDetailFragment?)?.showPermissionDialog(
                            {
                                owner.uploadDocuments(payload as ArrayList<*>)
                            }
                        )

                        Sentry.addBreadcrumb("view is null: ${owner.view == null}")

                        Timber.e(t)
                    }
                }
                Unit
            }

            else -> {
                // Fallback for any other kind: p1 is the encrypted certificate and payload the
                // user whose QR code and id start the flow, and the flow is returned to the
                // caller.
                p1.run {
                    val (userWithoutCertificate, userWithCertificate) = this as EncryptedAuthCertificate to (payload as UserDetails)

                    val authCertificateUseCase = owner as AuthCertificateUseCase

                    authCertificateUseCase.createQrSecureConnectionFlow(
                        userWithCertificate.qrCode,
                        userWithCertificate.id,
                        userWithoutCertificate.id,
                        true,
                    )
                }
            }
        }
    }
}

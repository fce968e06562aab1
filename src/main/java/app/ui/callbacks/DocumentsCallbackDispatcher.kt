/*
 * Routes callbacks from the document list, request screens, auth, password, notification, QR-scan
 * and PIN-change flows through one function object, choosing the handler by the mode fixed at
 * construction. Each call casts the stored receiver and the argument to the types that mode
 * expects. It then either forwards to one method of the receiver or runs the UI or storage steps
 * inline. No state is kept between calls. Modes 26, 27 and 28 each take the list of EncodedKeyPair
 * from PinCodeChangePresenter: 26 checks it against the stored keys, 27 sends it as a map and
 * re-emits it, and 28 saves the updated keys, certificate and PIN.
 */
package app.ui.callbacks

import me.sign.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import app.auth.pin.FromPassToPinPresenter
import app.authpin.AuthPresenter
import app.authpin.AuthResultListener
import app.di.PageContentType
import app.authpin.FragmentTransactions
import app.zalnoren.BrokenReleasedKeysViewModel
import app.certchain.CertChainTask
import app.di2.AppHandlers
import app.credential.util.FragmentResultHelper
import me.sign.ui.documents.historyDetails.HistoryDetailsLauncher
import app.senddocument.CheckedState
import app.senddocument.LoadingState
import app.keyrelease.ReleasedKeyStore
import app.keyrelease2.CallbackAdapter
import app.keyrelease2.EncodedKeyPair
import app.keyrelease2.KeyIdAccessor
import app.keyrelease2.PinCodeChangePresenter
import app.notification.NotificationPresenter
import app.passwordset.PasswordSetPresenter
import app.passwordforgot.PasswordForgotPresenter
import app.core.DispatchRunnable
import com.google.zxing.Result
import app.senddocument.SendDocumentItem
import items.DocumentHistoryItem
import app.background.TaskCallable
import app.document.UploadFileProgress
import app.ui.binding.EditFormBinding
import app.ui.binding.PasscodeEntryBinding
import keyboard.hideKeyboard
import app.upload.SendRequestPresenter
import app.certificate2.ViewUtils
import app.webview.WebViewHelper
import app.credential.util.ObservableUtils
import sign.flow.DocumentsViewModel
import ui.keyrequests.list.KeyRequestsListPresenter
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_history.response.DocumentHistoryDataDto
import me.sign.core.domain.remote.fetch.api_moderator.response.UserActivationCertificateResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.moderator.qrscan.QrDetectorState
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.web.ClosingAttributesOfWebView
import timber.log.Timber
import unnamed.FileNoreqResponse
import java.io.IOException
import java.util.Objects

/**
 * Runs one of many callbacks picked by mode. The receiver and arg must have the types each branch
 * casts them to, or a ClassCastException is thrown. Mode 18 returns a DocumentDto, mode 27 returns
 * a Single of the input list, and every other mode returns Unit. Any mode not listed falls to the last
 * branch, which treats the receiver as a PinCodeChangePresenter.
 */
class DocumentsCallbackDispatcher(
    private val receiver: Any,
    private val mode: Int,
) : (Any?) -> Any? {

    /**
     * Every branch ends in its own return, so nothing after the when runs and branches never fall
     * through into each other.
     */
    override fun invoke(arg: Any?): Any? {
        // Only mode 17 writes this. If the first barcode Result has null text, the runnable still
        // receives this initial value.
        var scannedValue = ""
        when (mode) {
            0 -> {
                // Any boxed numeric type is accepted because it is cast to Number first. toInt
                // truncates a Long or Double that is out of Int range.
                val intValue = (arg as Number).toInt()
                (receiver as DocumentsListFragment).onNewHistoryItemOpen(intValue)
                return Unit
            }
            1 -> {
                val item = arg as DocumentHistoryItem
                val fragment = receiver as DocumentsListFragment
                val fm: FragmentManager = fragment.parentFragmentManager
                val history: DocumentHistoryDataDto = item.history
                // Only id, name, isTrack and hash from the history DTO are passed on. The launcher
                // gets the list fragment's parent FragmentManager, not its child manager.
                HistoryDetailsLauncher.showHistoryDetails(fm, history.id, history.name, history.isTrack, history.hash)
                return Unit
            }
            2 -> {
                // Same handling as mode 0.
                val intValue = (arg as Number).toInt()
                (receiver as DocumentsListFragment).onNewHistoryItemOpen(intValue)
                return Unit
            }
            3 -> {
                val item = arg as DocumentHistoryItem
                val fragment = receiver as DocumentsListFragment
                val fm: FragmentManager = fragment.parentFragmentManager
                val history: DocumentHistoryDataDto = item.history
                // Same handling as mode 1.
                HistoryDetailsLauncher.showHistoryDetails(fm, history.id, history.name, history.isTrack, history.hash)
                return Unit
            }
            4 -> {
                val error = arg as Throwable
                (receiver as DocumentsViewModel).handleOnError(error)
                return Unit
            }
            5 -> {
                // Same handling as mode 4.
                val error = arg as Throwable
                (receiver as DocumentsViewModel).handleOnError(error)
                return Unit
            }
            6 -> {
                val booleanValue = arg as Boolean
                val fragment = receiver as DocumentIncomingParentFragment
                // The flag chooses between two image resources. If the binding is null because the
                // view is gone, the safe calls skip the update.
                if (booleanValue) {
                    fragment.binding?.imageButton?.setImageResource(2131231029)
                } else {
                    fragment.binding?.imageButton?.setImageResource(2131231031)
                }
                return Unit
            }
            7 -> {
                val booleanValue = arg as Boolean
                val fragment = receiver as DocumentOutcomingParentFragment
                // Same switch as mode 6, but on the outgoing fragment's iconButton.
                if (booleanValue) {
                    fragment.binding?.iconButton?.setImageResource(2131231029)
                } else {
                    fragment.binding?.iconButton?.setImageResource(2131231031)
                }
                return Unit
            }
            8 -> {
                val uri = arg as Uri
                val fragment = receiver as SendRequestFragment
                try {
                    // ACTION_VIEW with the uri as data lets the system choose an app to open it.
                    val intent = Intent("android.intent.action.VIEW").setData(uri).addFlags(1)
                    fragment.startActivity(intent)
                } catch (error: Exception) {
                    // ActivityNotFoundException (no app can open the uri) gets its own message,
                    // and any other exception gets a second one. Both cases are logged.
                    if (error is ActivityNotFoundException) {
                        fragment.showMessageRes(2131952096)
                    } else {
                        fragment.showMessageRes(2131952100)
                    }
                    Timber.e(error)
                }
                return Unit
            }
            9 -> {
                val progress = arg as UploadFileProgress
                val presenter = receiver as SendRequestPresenter
                // The latest progress is stored before the file list is rebuilt.
                presenter.uploadProgress = progress
                val files = presenter.selectedFiles
                // Every item is copied, so setFiles receives new objects. Only items whose name
                // equals progress.name change loadState. For example, 40 gives LoadingState(40)
                // and 100 gives CheckedState. Every item with a matching name is updated, not just
                // the first.
                val updated = files.map { item ->
                    if (item.name == progress.name) {
                        val percent = progress.progressPercentage
                        item.copy(loadState = if (percent == 100) CheckedState else LoadingState(percent))
                    } else {
                        item.copy()
                    }
                }
                // The mapped list is wrapped in a new ArrayList before it is handed to the
                // presenter.
                presenter.setFiles(ArrayList(updated))
                return Unit
            }
            10 -> {
                val response = arg as FileNoreqResponse
                (receiver as SendRequestPresenter).uploadedUris.put(response.name, response)
                return Unit
            }
            11 -> {
                val pair = arg as Pair<*, *>
                val presenter = receiver as AuthPresenter
                // Only the second element of the pair is read. Nothing happens when the URL is
                // null or the presenter has no attached view.
                val url = pair.second as String?
                if (url != null) {
                    val fragment = presenter.view as AuthFragment?
                    if (fragment != null) {
                        WebViewHelper.openWebView(fragment.parentFragmentManager, url, ClosingAttributesOfWebView.PAYMENT_COMPLETE, false, null, PageContentType.COMMON)
                        // The result listener is registered on the same fragment right after the
                        // web view is opened, under the key "EXTRA_LAUNCHED_FOR_RESULT".
                        FragmentResultHelper.setResultListener(fragment, "EXTRA_LAUNCHED_FOR_RESULT", AuthResultListener(fragment, 0))
                    }
                }
                return Unit
            }
            12 -> {
                val error = arg as Throwable
                (receiver as AuthPresenter).handleError(error)
                return Unit
            }
            13 -> {
                val booleanValue = arg as Boolean
                val presenter = receiver as FromPassToPinPresenter
                val store = presenter.restrictedUsersPrefs
                // The stored set is copied into a mutable set, and the copy is written back. The
                // user id is removed whatever the flag is, so both outcomes clear the ban.
                val bannedUsers = store.getBannedUsers().toMutableSet()
                val userId = presenter.userId
                bannedUsers.remove(userId.toString())
                val editor = store.sharedPreferences.edit()
                editor.putStringSet("BANNED_USERS_KEY", bannedUsers)
                // apply() commits the preference change asynchronously, so the code does not wait
                // for the disk write.
                editor.apply()
                // True activates the stored user, if one is found, and moves on to
                // GalreTixFragment. False resets the form so the user can try again.
                if (booleanValue) {
                    val dto = presenter.userPrefs.getUserById(userId)
                    val user = dto
                    if (user != null) {
                        presenter.userPrefs.activateUser(user)
                    }
                    val fragment = presenter.view as FromPassToPinFragment?
                    if (fragment != null) {
                        // Missing arguments count as false. The flag is passed on to
                        // GalreTixFragment.
                        val isNewPass = fragment.arguments?.getBoolean("is_new_pass_param", false) ?: false
                        val fm: FragmentManager = fragment.parentFragmentManager
                        val transaction = FragmentTransactions.beginWithAnimations(fm, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        val nextFragment: Fragment = GalreTixFragment()
                        // The pop is queued on the same manager before this transaction commits,
                        // so it runs first and the replace lands on the popped stack.
                        fm.popBackStack(null, 1)
                        val bundle = Bundle()
                        bundle.putBoolean("is_new_pass_param", isNewPass)
                        nextFragment.arguments = bundle
                        // The container's current fragment is replaced, and the transaction is
                        // added to the back stack.
                        transaction.replace(2131362330, nextFragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                } else {
                    val fragment = presenter.view as FromPassToPinFragment?
                    if (fragment != null) {
                        // Hides the progress view, clears the fields and the name text, clears the
                        // timer flag, re-enables the first button and sets a header text resource.
                        ViewUtils.hide((fragment.requireBinding() as EditFormBinding).progressView)
                        fragment.resetFields()
                        ViewUtils.hide((fragment.requireBinding() as EditFormBinding).progressView)
                        (fragment.requireBinding() as EditFormBinding).nameEditText.setText("")
                        fragment.timerStarted = false
                        (fragment.requireBinding() as EditFormBinding).firstButton.isEnabled = true
                        (fragment.requireBinding() as EditFormBinding).headerText.setText(2131952126)
                    }
                    val sameFragment = presenter.view as FromPassToPinFragment?
                    if (sameFragment != null) {
                        (sameFragment.requireBinding() as EditFormBinding).firstLabelText.visibility = View.VISIBLE
                        // errorShown is set at the same time as the first label becomes visible.
                        sameFragment.errorShown = true
                    }
                }
                return Unit
            }
            14 -> {
                val error = arg as Throwable
                (receiver as FromPassToPinPresenter).handleError(error)
                return Unit
            }
            15 -> {
                val dto = arg as KeyReleaseRequestDto
                (receiver as KeyRequestsListPresenter).openRequestDetails(dto)
                return Unit
            }
            16 -> {
                val error = arg as Throwable
                (receiver as KeyRequestsListPresenter).handleError(error)
                return Unit
            }
            17 -> {
                val list = arg as List<*>
                val fragment = receiver as ModeratorQrScanFragment
                // An empty list is ignored. Detection is switched off before the value is read, so
                // later detector callbacks are dropped until something sets DETECTION_ON again.
                if (!list.isEmpty() && fragment.detectorState == QrDetectorState.DETECTION_ON) {
                    fragment.detectorState = QrDetectorState.DETECTION_OFF
                    val rawValue = (list.first() as Result).text
                    if (rawValue != null) {
                        scannedValue = rawValue
                    }
                    val activity = fragment.activity
                    if (activity != null) {
                        // The text is handed to DispatchRunnable with mode 21 on the UI thread.
                        // Nothing is posted if the fragment has no activity, but detection stays
                        // off.
                        activity.runOnUiThread(DispatchRunnable(21, fragment, scannedValue))
                    }
                }
                return Unit
            }
            18 -> {
                val response = arg as UserActivationCertificateResponse
                // creationTimeInUnix is the local time of this conversion, not a value from the response.
                val currentTimeMillis = System.currentTimeMillis()
                // Only the certificate file name, hash and id come from the response. The other
                // fields are fixed defaults.
                return DocumentDto(
                    response.certificateFileName, "", response.certificateHash, emptyList(), null, response.certificateId, emptyList(),
                    creationTimeInUnix = currentTimeMillis,
                )
            }
            // These four modes share the same error handler.
            19, 20, 21, 22 -> {
                val error = arg as Throwable
                (receiver as NotificationPresenter).handleError(error)
                return Unit
            }
            23 -> {
                val error = arg as Throwable
                (receiver as PasswordForgotPresenter).handleError(error)
                return Unit
            }
            24 -> {
                val error = arg as Throwable
                (receiver as PasswordSetPresenter).handleError(error)
                return Unit
            }
            25 -> {
                val error = arg as Throwable
                val viewModel = receiver as BrokenReleasedKeysViewModel
                // The error is always logged. The message derived from it by
                // ObservableUtils.message is shown only when the view is attached.
                Timber.e(error)
                val fragment = viewModel.view as BrokenReleasedKeysFragment?
                if (fragment != null) {
                    fragment.showMessage(ObservableUtils.message(error))
                }
                return Unit
            }
            26 -> {
                val list = arg as List<*>
                val keys = (receiver as PinCodeChangePresenter).releasedKeysPrefs.getCurrentUserReleasedKeys()
                // Two checks run: the counts must match, then every keyId in the list must appear
                // among the stored key ids. For example, stored ids [1, 2] and list ids [1, 3]
                // pass the count check but fail on 3.
                if (keys.size != list.size) {
                    throw IOException("Не все ключи были перешифрованы")
                }
                val keyIds = ArrayList<Int?>()
                for (key in keys) {
                    // Ids are read through KeyIdAccessor.KEY_ID and may be null.
                    keyIds.add(KeyIdAccessor.KEY_ID.get(key) as Int?)
                }
                for (item in list) {
                    val pair = item as EncodedKeyPair
                    if (!keyIds.contains(pair.keyId)) {
                        throw IOException("Не все ключи были перешифрованы")
                    }
                }
                return Unit
            }
            27 -> {
                val list = arg as List<*>
                val presenter = receiver as PinCodeChangePresenter
                // Builds a map from keyId to encodedKey. A null encodedKey throws
                // NullPointerException. A repeated keyId first restores the earlier value, then
                // throws IllegalStateException naming both values. For example, (1, "a") then (1,
                // "b") throws with "a" and "b".
                val map = HashMap<Int?, String?>()
                for (item in list) {
                    val pair = item as EncodedKeyPair
                    val keyId = pair.keyId
                    val encodedKey = pair.encodedKey
                    Objects.requireNonNull(encodedKey)
                    val previous = map.put(keyId, encodedKey)
                    if (previous != null) {
                        map.put(keyId, previous)
                        throw IllegalStateException(String.format("Duplicate key %s (attempted merging values %s and %s)", keyId, previous, encodedKey))
                    }
                }
                val api = presenter.fetchCryptoKey
                val request = CertChainTask(4, api, map)
                // defer postpones the request until subscription, so no network work happens here.
                val call = Single.defer { request.call() as Single<Any> }
                val handler = AppHandlers(25)
                val adapter = CallbackAdapter(15, handler)
                // The value the request emits is turned into a Completable by the adapter, and the
                // chain waits for it to complete.
                val mapped = call.flatMapCompletable { adapter.apply(it as Any) as Completable }
                val scheduler = Schedulers.io()
                Objects.requireNonNull(scheduler, "scheduler is null")
                // Subscription, and so the request and the adapter's work, happen on the io
                // scheduler.
                val scheduled = mapped.subscribeOn(scheduler)
                // The input list is what the returned Single emits once the scheduled request completes.
                val task = TaskCallable(4, list)
                // If the Completable errors, the returned Single errors and task is never called.
                // A null from task.call() throws NullPointerException.
                return scheduled.toSingle { task.call()!! }
            }
            28 -> {
                val list = arg as List<*>
                val presenter = receiver as PinCodeChangePresenter
                for (item in list) {
                    val pair = item as EncodedKeyPair
                    // A pair with a null keyId throws NullPointerException, and the keys already
                    // saved in earlier iterations stay saved.
                    val keyId = pair.keyId!!
                    val keyStore: ReleasedKeyStore = presenter.releasedKeysPrefs
                    val key: EncryptedReleasedKey = keyStore.getCurrentUserReleasedKey(keyId)
                    // Only the symmetric key's IV changes. The other fields are copied from the
                    // stored key.
                    val updatedKey = key.copy(symmetricKeyIVB64 = pair.encodedSecret)
                    val currentUser = keyStore.userPrefs.getActiveUser()
                    // -1 is used as the user id when there is no active user.
                    val userId: Int = currentUser?.id ?: -1
                    keyStore.saveReleasedKey(userId, updatedKey, null)
                }
                val userPrefs = presenter.userPrefs
                val user = userPrefs.requireActiveUser()
                val pinHolder = presenter.pinCodeHolder
                val currentPin: String = pinHolder.requirePinCode()
                // The certificate is decrypted with the current PIN from pinHolder. This must
                // happen before setPinCode below replaces that PIN, or decryption would use the
                // new one.
                val certificate: DecryptedAuthCertificate = presenter.authCrtPrefs.getDecryptedCertificate(user, currentPin)
                val certificateId = certificate.id
                val privateKey = certificate.decryptedPrivateKeyBytes
                val certificateBytes = certificate.publicKeyBytes
                val newPin = presenter.salt
                // The same id, private key and public key bytes are saved again, with
                // presenter.salt passed as the PIN argument.
                presenter.authCrtPrefs.saveCertificate(user, certificateId, privateKey, certificateBytes, newPin)
                Timber.d("Перешифрованный секретный ключ сохранен")
                val sameUser = userPrefs.requireActiveUser()
                val savedPin = presenter.salt
                // The PIN is persisted for the active user before the in-memory holder is updated.
                presenter.pinStorage.savePinCode(sameUser.id, savedPin)
                pinHolder.setPinCode(presenter.salt)
                Timber.d("Новый пин-код пользователя сохранен в ОП")
                val fragment = presenter.view as PinCodeChangeFragment?
                if (fragment != null) {
                    (fragment.requireBinding() as PasscodeEntryBinding).progressBar.hideProgress()
                    fragment.requireActivity().hideKeyboard()
                    fragment.showMessageRes(2131951744)
                    val fm: FragmentManager = fragment.parentFragmentManager
                    val transaction = FragmentTransactions.beginWithAnimations(fm, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    val settingsFragment = SettingsFragment()
                    fm.popBackStack(null, 1)
                    transaction.replace(2131362330, settingsFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
                return Unit
            }
            else -> {
                // Modes outside 0 to 28, including negative ones, end here.
                val error = arg as Throwable
                (receiver as PinCodeChangePresenter).handleError(error)
                return Unit
            }
        }
    }
}

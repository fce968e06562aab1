/*
 * Rewraps every released key of the active user under a new PIN. changePinCode stores the PIN in
 * salt, then builds an RxJava chain that fetches and rewraps the keys one at a time on the io
 * scheduler, gathers the pairs into a list and hands the result to DocumentsCallbackDispatcher on
 * the main thread. rewrap reads salt and the user's QR code to build the wrapping password, so the
 * field and the chain depend on each other.
 */
package app.keyrelease2

import app.auth.certstore.AuthCertificateStore
import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import app.dependencies.ApiUserPrefsDependencies
import app.documents.FragmentDependencies
import app.keyrelease.ReleasedKeyStore
import app.notification.ActionHandler
import app.presenter.BasePresenter
import app.ui.callbacks.DocumentsCallbackDispatcher
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.pincodechange.PinCodeChangeFragment
import ru.lissi.lccrypto.PBKDF2

/**
 * Changes the PIN of the active user. Each released key's symmetric key is fetched from the server,
 * opened with the current PIN (ActionHandler kind 2) and wrapped again with one derived from the
 * new PIN under a fresh IV. DocumentsCallbackDispatcher then checks that every key was wrapped
 * (26), sends the new wrappings (27), and stores the new IVs, the certificate and the PIN (28);
 * failures go to handleError.
 */
class PinCodeChangePresenter(
    view: PinCodeChangeFragment,
    val userPrefs: UserPrefsRepository,
    val releasedKeysPrefs: ReleasedKeyStore,
    val authCrtPrefs: AuthCertificateStore,
    val pinStorage: PinCodeStore,
    val fetchSymmetricKey: FragmentDependencies,
    val fetchCryptoKey: ApiUserPrefsDependencies,
    val pinCodeHolder: UserPinCodeHolder,
) : BasePresenter(view) {

    /** The new PIN while it is being set. */
    var salt: String = ""

    /**
     * Returns at once, and the result arrives later through the dispatcher. The progress bar is
     * shown first, and that step is skipped when the view is null.
     */
    fun changePinCode(newPin: String) {
        // rewrap reads this field for every key, so it must hold the new PIN before the chain
        // subscribes.
        salt = newPin
        (view as PinCodeChangeFragment?)?.requireBinding()?.progressBar?.showProgress()
        // Read once on the calling thread. Its qrCode goes into every request and into the
        // password of every key.
        val user = userPrefs.requireActiveUser()
        // concatMapSingle waits for each key's request before starting the next, so pairs come out
        // in stored order. An empty store gives an empty list, which still passes through 26, 27
        // and 28.
        val rewrapped = Observable.fromIterable(releasedKeysPrefs.getCurrentUserReleasedKeys())
            .concatMapSingle { key ->
                fetchSymmetricKey.api.getSymmetricKey(FetchCryptoKey.GetSymmetricKeyBody(user.qrCode, key.keyId, emptyList()))
                    .map { response -> rewrap(key, ActionHandler(2, this, key.keyId)(response) as ByteArray, user.qrCode) }
            }
            .toList()
            .doOnSuccess { DocumentsCallbackDispatcher(this, 26)(it) }
            .flatMap { DocumentsCallbackDispatcher(this, 27)(it) as Single<List<EncodedKeyPair>> }
        // Requests and rewrapping run on the io scheduler, and both the success and the error
        // callback run on the main thread.
        disposables.add(
            rewrapped
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ DocumentsCallbackDispatcher(this, 28)(it) }, { DocumentsCallbackDispatcher(this, 29)(it) })
        )
    }

    /** Wraps the symmetric key with the new PIN's password; the pair holds the wrapping and its IV. */
    private fun rewrap(key: EncryptedReleasedKey, symmetricKey: ByteArray, qrCode: String): EncodedKeyPair {
        // Built from the UTF-8 bytes of the QR code and the new PIN, so it is the same for every
        // key in one change.
        val password = PBKDF2.c(qrCode.toByteArray(Charsets.UTF_8), salt.toByteArray(Charsets.UTF_8))
        val random = GostCrypto.loadRandomSeed()
        // Each key gets an 8-byte IV. value!! throws NullPointerException when there is none,
        // which fails the chain and reaches the error callback.
        val iv = GostCrypto.randomBytes(random, 8L).value!!
        GostCrypto.releaseRandom(random)
        // The IV is returned with the wrapping because CBC needs the same IV to decrypt.
        val wrapped = GostCrypto.encryptWithCbc(password, symmetricKey, iv).value!!
        return EncodedKeyPair(key.keyId, wrapped, iv)
    }
}

/*
 * Handles a compound button toggle in one of three ways, chosen by kind. Kind 0 selects all
 * documents on the detail screen. Kind 1 sends a request for the current documents together with
 * the search text. Any other kind starts decrypting encrypted documents. Kinds 0 and 1 work
 * through the DocumentsDetailFragment's presenter, while the third path uses the
 * EncryptedDocumentDetailFragment's presenter and the document list passed as owner. The request
 * and decrypt chains run on the io scheduler, report back on the main thread, and are added to the
 * presenter's disposables. Kinds 0 and 1 do nothing when the button is unchecked.
 */
package app.documents.detail

import android.widget.CompoundButton
import app.ui.binding.ProgressListBinding
import app.ui.binding.SettingsScreenBinding
import app.users.CallbackAdapter
import crypto.FetchCryptoKey
import app.presentation.DetailCallback
import app.presentation.EncryptedDocumentPresenter
import app.presentation.DocumentCallbackAdapter as PresenterFunctionReference
import app.ui.binding.progressView
import app.ui.binding.statusView
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import app.rebind.RebindDispatcher
import app.notification.ActionHandler
import app.di8.ModuleInitializer
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import app.keyrelease2.DispatchFunction
import requests.RepositoryCall
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.certchain.CertChainTask
import app.credential.util.DocumentsListLauncher

/**
 * target and owner are cast to different types depending on kind, so a mismatched pair throws
 * ClassCastException on the first toggle that reaches the cast. For kinds 0 and 1, target is a
 * SettingsScreenBinding and owner is a DocumentsDetailFragment. For other kinds, target is an
 * EncryptedDocumentDetailFragment and owner is the list of EncryptedDocumentDto to decrypt.
 */
class CheckedChangeListener(
    val kind: Int,
    val target: Any,
    val owner: Any,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Builds the kind-1 listener, and its argument order is swapped relative to the primary
     * constructor, so the binding becomes target and the fragment becomes owner.
     */
    constructor(fragment: DocumentsDetailFragment, binding: SettingsScreenBinding) : this(1, binding, fragment)

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // Select-all path: relabels the toggle, sets the progress state to 1, hides progress,
            // then calls the presenter's onSelectAll.
            0 -> {
                if (isChecked) {
                    (target as SettingsScreenBinding).labelText.setText(R.string.documents_toggle_select_all)
                    val fragment = owner as DocumentsDetailFragment
                    // itemDecoration stays null until DetailRunnable's setup creates it, so before
                    // then the state write is skipped.
                    val progressState = fragment.itemDecoration
                    if (progressState != null) {
                        progressState.state = 1
                    }
                    fragment.setProgressVisible(false)
                    fragment.getPresenter().onSelectAll()
                }
            }
            // Request path: it runs only when at least one document is loaded; otherwise only the
            // progress state and its visibility change.
            1 -> {
                if (isChecked) {
                    val fragment = owner as DocumentsDetailFragment
                    val progressState = fragment.itemDecoration
                    if (progressState != null) {
                        progressState.state = 1
                    }
                    fragment.setProgressVisible(false)
                    if (fragment.getPresenter().documents.isNotEmpty()) {
                        val s = (target as SettingsScreenBinding).toolbarBinding.searchEditText.text.toString()
                        val docs = fragment.getPresenter().documents
                        // A single ungrouped document is referenced by its id, otherwise by the group shared by all documents
                        val docName: String = if (docs.size == 1 && docs.first().groups.isEmpty()) {
                            docs[0].id.toString()
                        } else {
                            var multiname = ""
                            // Counts how many times each group name occurs across the documents,
                            // and a name repeated inside one document is counted each time.
                            // LinkedHashMap keeps first-seen order, so when several groups are in
                            // every document the earliest seen wins. For example, groups [A, B]
                            // and [B, A] give A=2 and B=2 with size 2, so A is chosen.
                            val map = LinkedHashMap<String, Int>()
                            for (doc in docs) {
                                for (n in doc.groups) {
                                    if (map.containsKey(n)) {
                                        val count = map[n]!!
                                        map[n] = count + 1
                                    } else {
                                        map[n] = 1
                                    }
                                }
                            }
                            // Takes the first group whose count equals the number of documents; if
                            // none does, multiname keeps its initial value.
                            for ((key, value) in map.entries) {
                                if (value == docs.size) {
                                    multiname = key
                                    break
                                }
                            }
                            multiname
                        }
                        // Only the first document decides this flag: 1 if it has any group, else
                        // 0.
                        val signPack = if (fragment.getPresenter().documents[0].groups.isNotEmpty()) 1 else 0
                        val fp = fragment.getPresenter()
                        // The loading state goes through the presenter's attached view, and the
                        // call is skipped when no view is attached.
                        val fragment2 = fp.view as DocumentsDetailFragment?
                        fragment2?.setLoadingState(true)
                        val repository = fp.fetchRejectSign
                        // Single.defer invokes this call only when subscribed, so the repository
                        // is not touched until subscribe below.
                        val call = RepositoryCall(repository, docName, signPack, s, 1)
                        // subscribeOn runs the deferred call on the io scheduler, and observeOn
                        // delivers its result on the main thread.
                        val j = Single.defer(call).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        val r = app.documents.detail.DetailCallback(fp, 16)
                        val a = CallbackAdapter(29, r)
                        val r1 = app.documents.detail.DetailCallback(fp, 17)
                        val a1 = CallbackAdapter(2, r1)
                        // The first adapter is the success consumer and the second is the error
                        // consumer, and both route back to the presenter through DetailCallback.
                        val c = ConsumerSingleObserver(a, a1)
                        j.subscribe(c)
                        // Kept in disposables so the presenter can cancel the pending request when
                        // it clears them.
                        fp.disposables.add(c)
                    }
                }
            }
            else -> {
                // If the selection state is already 2, the toggle opens the documents list
                // instead, whether it was checked or unchecked.
                val fragment = target as EncryptedDocumentDetailFragment
                if (fragment.selectionState.state == 2) {
                    DocumentsListLauncher.open(fragment.parentFragmentManager)
                } else if (isChecked) {
                    (fragment.requireBinding() as ProgressListBinding).statusView.setText(R.string.documents_encrypted_decoding)
                    // The decoding status text and state 1 are set before any key check, so they
                    // are already in place when the missing-key handling below runs.
                    fragment.selectionState.state = 1
                    val presenter = fragment.presenterLazy.value as EncryptedDocumentPresenter
                    // The cast is unchecked, and each element is cast to EncryptedDocumentDto
                    // inside the loop, so a list holding another type fails there.
                    val documents = owner as List<*>
                    val attached = presenter.view as EncryptedDocumentDetailFragment?
                    if (attached != null) {
                        (attached.requireBinding() as ProgressListBinding).progressView.setVisible(true)
                    }
                    // Decryption needs both released keys for the current user and a non-null
                    // cryptoKey; if either is missing, control falls through to reset the
                    // selection and show the missing-key message.
                    if (!presenter.releasedKeyPrefs.getCurrentUserReleasedKeys().isEmpty()) {
                        val cryptoKey = presenter.cryptoKey
                        if (cryptoKey != null) {
                            // Documents whose id is already in decryptedDocIds are skipped, so a
                            // repeated toggle processes only the rest. The filtered list, not
                            // owner, is passed to the later steps.
                            val list = ArrayList<EncryptedDocumentDto>()
                            for (item in documents) {
                                val doc = item as EncryptedDocumentDto
                                if (!presenter.decryptedDocIds.contains(doc.id)) {
                                    list.add(doc)
                                }
                            }
                            val userKey = presenter.userPrefs.requireActiveUser()
                            val keysRepository = presenter.fetchCryptoKey
                            val qrCode = userKey.qrCode
                            // requireActiveUser and the key lookup inputs are read here on the
                            // calling thread, before the chain is subscribed.
                            val fetchKey = FetchCryptoKey(
                                qrCode,
                                cryptoKey.releasedKeyId,
                                3,
                                keysRepository
                            )
                            val fromCallable = Single.fromCallable(fetchKey)
                            // By its JVM descriptor, decryptSymmetricKey takes an
                            // EncryptedSymmetricKeyResponse and returns a byte array, so the next
                            // map turns the fetched key response into bytes.
                            val decryptSymmetricKeyDispatch = DispatchFunction(1, presenter, EncryptedDocumentPresenter::class.java, "decryptSymmetricKey", "decryptSymmetricKey(Lme/sign/core/domain/remote/fetch/api_docs/response/EncryptedSymmetricKeyResponse;)[B", 0, 29)
                            val decExt1 = RebindDispatcher(16, decryptSymmetricKeyDispatch)
                            val mappedCall1 = fromCallable.map(decExt1)
                            val temp = ModuleInitializer(15)
                            val decExt2 = RebindDispatcher(20, temp)
                            val third = mappedCall1.doOnSuccess(decExt2)
                            // decryptCertificatePrivateKey maps those bytes to a new byte array.
                            // The doOnSuccess steps on either side run side effects and pass the
                            // value through unchanged.
                            val callbackDispatch = PresenterFunctionReference(1, presenter, EncryptedDocumentPresenter::class.java, "decryptCertificatePrivateKey", "decryptCertificatePrivateKey([B)[B", 0, 0)
                            val decExt3 = RebindDispatcher(21, callbackDispatch)
                            val mappedCall2 = third.map(decExt3)
                            val temp2 = ModuleInitializer(16)
                            val decExt4 = RebindDispatcher(22, temp2)
                            val fourth = mappedCall2.doOnSuccess(decExt4)
                            val extLambda = ActionHandler(7, list, presenter)
                            val decExt5 = RebindDispatcher(23, extLambda)
                            // The decrypted bytes and the filtered list feed ActionHandler, whose
                            // result must be a CompletableSource or the cast fails.
                            val flatMapped = fourth.flatMapCompletable { decExt5.apply(it) as CompletableSource }
                            val rxAdapter = flatMapped
                            val delayAdapter = CertChainTask(12, presenter, list)
                            // Completable.defer postpones CertChainTask.call until andThen
                            // subscribes to it, which happens only after the decryption
                            // Completable completes; without defer, call would run now, while the
                            // chain is being built.
                            val errorproneAdapter = Completable.defer { delayAdapter.call() as CompletableSource }
                            // subscribeOn covers the whole chain, so key fetch, both decrypt maps
                            // and both Completables run on io.
                            val nAdapter = rxAdapter.andThen(errorproneAdapter).subscribeOn(Schedulers.io())
                            val scheduler = AndroidSchedulers.mainThread()
                            val schedulingAdapter = nAdapter.observeOn(scheduler)
                            val onError = PresenterFunctionReference(1, presenter, EncryptedDocumentPresenter::class.java, "handleOnError", "handleOnError(Ljava/lang/Throwable;)V", 0, 1)
                            val onSubscribe = DetailCallback(presenter, 1)
                            // Despite its name, onSubscribe is the completion callback, and an
                            // error at any step goes to the presenter's handleOnError.
                            val b = schedulingAdapter.subscribe({ onSubscribe.invoke() }, { onError(it) })
                            presenter.disposables.add(b)
                            // Returning here skips the missing-key message below.
                            return
                        }
                    }
                    // Reached when there are no released keys or cryptoKey is null. The view is
                    // looked up again for each call and skipped when detached.
                    val a2 = presenter.view as EncryptedDocumentDetailFragment?
                    a2?.resetSelectionState()
                    val a3 = presenter.view as EncryptedDocumentDetailFragment?
                    a3?.showMessage("Ключей для подписи нет или он не выбран")
                }
            }
        }
    }
}

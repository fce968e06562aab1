/*
 * Decides which screen follows the PIN/auth screen from the active user's stored state, the auth
 * certificate release status, the screen arguments, an incoming deep link and any documents or
 * decrypt response already set on the presenter. routeAuthState is the central router: it checks
 * the user state, then the certificate state, then document and key-request data, and each branch
 * ends with exactly one navigation, message or coroutine launch. Network results come back through
 * handleResponseError and handleError, which may call routeAuthState again or start the
 * certificate upgrade, renewal or balance flows. The navigator wraps the current view: attachView
 * rebuilds it and destroy clears its delegate. Many branches cast navigator.delegate to
 * AuthFragment, so they rely on it still holding the fragment.
 */
package app.authpin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.auth.upgrade.ServerCrtCheckFlow
import app.certificate2.DecryptLauncher
import app.certificate2.DocumentsSignLauncher
import app.credential.util.CheckUsersDataLauncher
import app.credential.util.DocumentsListLauncher
import app.credential.util.ErrorDialogHelper
import app.credential.util.ObservableUtils
import app.credential.util.SmevCheckLauncher
import deeplink.LinkParser
import deeplink.LinkType
import app.documents.DocumentsFetcher
import app.documents.EncryptedDocumentsFetcher
import app.documents.picker.TaskDispatcher
import app.keyrelease.ReleasedKeyStore
import presenter.BaseView
import app.sign.bridge.DispatchingHolder
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.user.BlockedUsersStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.storage.auth_certificate.RenewStarted
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.notificationapp.NotificationFragment
import timber.log.Timber

/**
 * Presenter for AuthFragment; when esiaMode is true, routing stops at a loading state and
 * handleError shows error messages itself instead of passing them to the base class.
 */
class AuthPresenter(
    view: AuthFragment,
    arguments: AuthArgs,
    private val esiaMode: Boolean,
    private val restrictedUsersPrefs: BlockedUsersStore,
    val userPrefs: UserPrefsRepository,
    val releasedKeysPrefs: ReleasedKeyStore,
    val authCrtPrefs: AuthCertificateStore,
    val authUseCase: ServerCrtCheckFlow,
    val authCertificateUseCase: AuthCertificateUseCase,
    val telbeRexCrtUseCase: TelbeRexUseCase,
    private val balanceUseCase: QrTelbeRexFlow,
    private val fetchDocuments: DocumentsFetcher,
    private val fetchEncryptedDocuments: EncryptedDocumentsFetcher,
    val deepLinkHandler: LinkParser,
    val pinCodeHolder: UserPinCodeHolder,
    val renewAuthCrtUseCase: AuthCertificateRenewal,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
) : BasePresenter(view) {

    /**
     * Replaced in attachView and its delegate nulled in destroy; the casts of navigator.delegate
     * to AuthFragment below assume it wraps the attached fragment.
     */
    var navigator = DispatchingHolder(13, view as Any?)

    /**
     * Public and set from outside; when present together with requestId and userId, routeAuthState
     * opens the decrypt screen before it looks at documents.
     */
    var decryptResponse: DocForDecryptResponse? = null
    /**
     * Loaded documents to sign, read only by routeAuthState once the certificate file exists but
     * is not valid.
     */
    var documents: List<DocumentDto>? = null

    // -1, blank or "0" in the arguments mean "not set"
    var userId = arguments.userId.takeIf { it != -1 }
    var docId = arguments.docId.takeIf { it != -1 }
    var groupName = arguments.groupName.takeIf { it.isNotBlank() && it != "0" }
    private val requestId = arguments.requestId.takeIf { it != -1 }
    /**
     * A null or empty uri list both become null, so later checks only need isNullOrEmpty.
     */
    private val keyRequestIds = arguments.uris.takeIf { !it.isNullOrEmpty() }
    private val requestType = arguments.requestType.takeIf { it != -1 }

    init {
        // Logs the whole arguments object for tracing which entry point opened the screen.
        Timber.d("AuthPresenter: init:arguments=$arguments")
    }

    fun routeAuthState() {
        val v = view as AuthFragment?
        if (v == null || !v.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            v?.navigateWhenResumed = true
            return
        }
        val user = userPrefs.requireActiveUser()
        // Only used to keep a key-renewal request from being sent to the documents list below.
        val isKeyRenewal = requestType == 4

        // In esiaMode routing goes no further than showing the loading state.
        if (esiaMode) {
            v.showLoading()
            return
        }

        val keyRequests = user.keyRequestsBody
        // Matches only a list of exactly one request; two requests that are both ESIA_CONFIRM skip
        // this branch and continue to the checks below.
        if (keyRequests.keyRequests.size == 1 &&
            keyRequests.keyRequests.first().status == KeyRequestStatusDto.ESIA_CONFIRM
        ) {
            navigator.showUserConfirmation()
            return
        }

        if (user.needConfirm) {
            // Opens confirmation with esia_show_extra false, unlike the ESIA_CONFIRM paths below,
            // which pass true.
            FragmentTransactions.beginAnimated((navigator.delegate as AuthFragment).parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                .replace(
                    R.id.container,
                    UserConfirmationFragment().apply {
                        arguments = Bundle().apply { putBoolean("esia_show_extra", false) }
                    },
                )
                .addToBackStack(null)
                .commit()
            return
        }

        if (user.needEsia) {
            navigator.showUserConfirmation()
            return
        }

        // Any release status other than UpToDate hands the whole flow to AuthRenewCoroutine on the
        // activity's lifecycleScope; isWaiting is only logged, and if the activity is null nothing
        // is launched but routing still stops here.
        if (authCrtPrefs.getReleaseStatus(userPrefs.requireActiveUser().id) !is UpToDate) {
            val isWaiting = isAuthRenewAwaiting()
            Timber.d(
                "authpresenter: certIsUpdating: " +
                    "telberex: ${user.telberex}," +
                    " isWaiting = $isWaiting",
            )
            v.activity?.lifecycleScope?.launch(
                block = AuthRenewCoroutine(this, user),
            )
            return
        }

        // When authrenew is false and the certificate file exists and is valid, the else branch
        // runs the same AuthKeyCoroutine launch as the authrenew branch at the end.
        if (!user.authrenew) {
            if (!authCrtPrefs.hasCertificateFile(user.id) ||
                !authCrtPrefs.isCertificateValid(user.id)
            ) {
                // Without a certificate file the message depends on whether any request still
                // waits for release; past this check the file exists but isCertificateValid
                // returned false.
                if (!authCrtPrefs.hasCertificateFile(user.id)) {
                    v.showMessage(
                        if (keyRequests.hasRequestsToRelease) {
                            "Сертификат аутентификации не создан, требуется подтверждение личности"
                        } else {
                            "Нет заявок на выпуск ключа"
                        },
                    )
                    return
                }

                // The auth screen is popped before the decrypt screen is pushed, so back
                // navigation from decrypt does not return to it.
                if (decryptResponse != null && requestId != null && userId != null) {
                    v.hideLoading()
                    (navigator.delegate as AuthFragment).parentFragmentManager.popBackStack()
                    DecryptLauncher.start(
                        (navigator.delegate as AuthFragment).parentFragmentManager,
                        decryptResponse!!,
                        userId!!,
                        true,
                    )
                    return
                }

                if (documents != null) {
                    // groupName wins over docId; only when both are null does the pending deep
                    // link choose the documents. For example, docId 42 with no group keeps only
                    // documents with id 42.
                    val intentDocs = when {
                        groupName != null ->
                            documents!!.filter { it.groups.contains(groupName) }

                        docId != null ->
                            documents!!.filter { it.id == docId }

                        else -> {
                            val handler = deepLinkHandler
                            val extras = handler.params
                            when {
                                handler.type == LinkType.SIGN &&
                                    !extras["group"].isNullOrBlank() -> {
                                    val group = extras["group"]
                                    // The link type and params are cleared once used, so a later
                                    // routing pass does not reopen the same group.
                                    handler.type = null
                                    extras.clear()
                                    documents?.filter { it.groups.contains(group) }
                                }

                                handler.type == LinkType.SIGN &&
                                    !extras["id"].isNullOrBlank() -> {
                                    // A non-numeric id parses to null, and the filter then
                                    // compares each document id with null.
                                    val id = extras["id"]?.toIntOrNull()
                                    handler.type = null
                                    extras.clear()
                                    documents?.filter { it.id == id }
                                }

                                else -> null
                            }
                        }
                    }
                    // A null result (no matching link) and an empty filter result both end in the
                    // not-found message.
                    if (!intentDocs.isNullOrEmpty()) {
                        (navigator.delegate as AuthFragment).parentFragmentManager.popBackStack()
                        DocumentsSignLauncher.start(
                            (navigator.delegate as AuthFragment).parentFragmentManager,
                            intentDocs,
                            userId ?: -1,
                        )
                    } else {
                        v.showMessage(
                            "Не найден документ/пакет для подписи",
                        )
                    }
                    return
                }

                // Shared uris open the documents detail screen before any key-release logic runs.
                if (!keyRequestIds.isNullOrEmpty()) {
                    v.hideLoading()
                    navigator.showDocumentsDetail(keyRequestIds)
                    return
                }

                // Request type 8 opens the notifications screen, which is only reachable once the
                // checks above have not matched.
                if (requestType == 8) {
                    (view as AuthFragment?)?.parentFragmentManager?.let { FragmentTransactions.beginAnimated(it, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right) }
                        ?.replace(R.id.container, NotificationFragment())
                        ?.addToBackStack(null)
                        ?.commit()
                    return
                }

                val prefs = releasedKeysPrefs
                val releasedKeys = prefs.getCurrentUserReleasedKeys()
                // For example, one released key with a failure in its chain and no requests to
                // release gives false, so the waiting screens below are skipped.
                val shouldShowWaitToLoadDocuments =
                    releasedKeys.any { !it.hasFailureInChain() } || keyRequests.hasRequestsToRelease
                val hasUnsignedKeys =
                    releasedKeys.any { it.isSigned }
                // True only when keys were released and none of them has isSigned set.
                val needToSignDocs =
                    releasedKeys.isNotEmpty() && !hasUnsignedKeys
                val requestsNeedingKeys = prefs.getKeysNeedingRelease()

                if (!shouldShowWaitToLoadDocuments) {
                    // POP_BACK_STACK_INCLUSIVE with a null name clears the entire back stack
                    // before the broken-keys screen is pushed.
                    if (hasUnsignedKeys) {
                        (navigator.delegate as AuthFragment).parentFragmentManager.popBackStack(
                            null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE,
                        )
                        FragmentTransactions.beginAnimated((navigator.delegate as AuthFragment).parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                            .replace(
                                R.id.container,
                                BrokenReleasedKeysFragment(),
                            )
                            .addToBackStack(null)
                            .commit()
                    } else {
                        v.showMessage(
                            "Нет заявок на выпуск ключа",
                        )
                    }
                    return
                }

                // Reached only when keys or release requests still allow waiting; a key-renewal
                // request skips the documents list and goes on to the key-request checks.
                if (hasUnsignedKeys && !isKeyRenewal) {
                    v.hideLoading()
                    (navigator.delegate as AuthFragment).parentFragmentManager.popBackStack()
                    DocumentsListLauncher.start(
                        (navigator.delegate as AuthFragment).parentFragmentManager,
                    )
                    return
                }

                // Several requests needing keys open a list to pick from; exactly one is handled
                // directly below.
                if (needToSignDocs && requestsNeedingKeys.size > 1) {
                    FragmentTransactions.beginAnimated((navigator.delegate as AuthFragment).parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        .replace(R.id.container, KeyRequestsListFragment())
                        .addToBackStack(null)
                        .commit()
                    return
                }

                if (needToSignDocs && requestsNeedingKeys.size == 1) {
                    val request = requestsNeedingKeys.first()
                    // The single request still needs identity confirmation, so the confirmation
                    // screen opens with esia_show_extra true.
                    if (request.status == KeyRequestStatusDto.ESIA_CONFIRM) {
                        (navigator.delegate as AuthFragment).parentFragmentManager.popBackStack()
                        FragmentTransactions.beginAnimated((navigator.delegate as AuthFragment).parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                            .replace(
                                R.id.container,
                                UserConfirmationFragment().apply {
                                    arguments = Bundle().apply { putBoolean("esia_show_extra", true) }
                                },
                            )
                            .addToBackStack(null)
                            .commit()
                        return
                    }
                    val requestId = request.id
                    // A request that is NOTREADY shows the waiting state for its id instead of the
                    // release dialog.
                    if (request.status == KeyRequestStatusDto.NOTREADY) {
                        navigator.showWaitingState(
                            requestId,
                            false,
                            false,
                        )
                        return
                    }

                    // Otherwise the release dialog gets the request's released key id as the
                    // fingerprint and the request object itself.
                    val fingerprint = request.releasedKeyId
                    val keyRequestIdScanedKey = request
                    navigator.showKeyReleaseDialog(
                        requestId,
                        fingerprint,
                        keyRequestIdScanedKey,
                        false,
                    )
                    return
                }

                // Reached when no released keys call for signing, or when no request needs a key;
                // the first request with details is offered for release.
                if (keyRequests.hasRequestsToRelease) {
                    val storedKeys = keyRequests.findFirstWithDetails()
                    if (storedKeys == null) {
                        v.showMessage(
                            "Нет заявок на выпуск ключа",
                        )
                        return
                    }
                    navigator.showKeyReleaseDialog(
                        storedKeys.id,
                        storedKeys.releasedKeyId,
                        storedKeys,
                        false,
                    )
                    return
                } else {
                    v.showMessage(
                        "Нет заявок на выпуск ключа",
                    )
                    return
                }
            } else {
                // The diagnostic log is wrapped so a failure while reading all users is logged and
                // does not stop the key coroutine launch.
                runCatching {
                    Timber.d("Auth screen event up =${userPrefs.getAllUsers()}")
                }.onFailure {
                    Timber.e(it)
                }
                (view as AuthFragment?)?.let {
                    // Runs on the fragment's lifecycleScope, so the coroutine is cancelled when
                    // the fragment's lifecycle is destroyed.
                    it.lifecycleScope.launch(
                        NotifyCallback(this, 1),
                        block = AuthKeyCoroutine(this),
                    )
                }
                return
            }
        } else {
            runCatching {
                Timber.d("Auth screen event up =${userPrefs.getAllUsers()}")
            }.onFailure {
                Timber.e(it)
            }
            (view as AuthFragment?)?.let {
                it.lifecycleScope.launch(
                    NotifyCallback(this, 1),
                    block = AuthKeyCoroutine(this),
                )
            }
            return
        }
    }

    override fun attachView(view: BaseView) {
        super.attachView(view)
        // The navigator is rebuilt so navigation targets the newly attached view rather than the
        // one passed to the constructor.
        navigator = DispatchingHolder(13, view as Any?)
    }

    override fun destroy() {
        // Dropping the delegate first lets the navigator release the fragment before the base
        // presenter tears down.
        navigator.delegate = null
        super.destroy()
    }

    override fun handleResponseError(error: ResponseError) {
        // Maps server events to navigation; unlisted types fall through to the base presenter.
        when (error.errorType()) {
            ResponseError.Type.CUSTOM -> {
                (view as AuthFragment?)?.showMessageRes(error.stringRes)
            }

            ResponseError.Type.RESPONSE_EVENT_SHOW_PROGRESS -> {
                (view as AuthFragment?)?.let { ErrorDialogHelper.show(it.requireContext()) }
            }

            ResponseError.Type.RESPONSE_EVENT_ESIA -> {
                (view as AuthFragment?)?.let {
                    FragmentTransactions.beginAnimated(it.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        .replace(
                            R.id.container,
                            UserConfirmationFragment().apply {
                                arguments = Bundle().apply { putBoolean("esia_show_extra", true) }
                            },
                        )
                        .addToBackStack(null)
                        .commit()
                }
            }

            // Both events change what the user has to sign or release, so the full routing runs
            // again with the current stored state.
            ResponseError.Type.RESPONSE_EVENT_ALL_KEYS_DELETED,
            ResponseError.Type.RESPONSE_EVENT_NOTHING_TO_SIGN,
            -> {
                routeAuthState()
            }

            ResponseError.Type.CHECK_BALANCE -> {
                // With no active user the balance check is skipped silently; the result comes back
                // on the main thread to onBalanceFetchSuccess, and failures go to handleError.
                val user = userPrefs.getActiveUser() ?: return
                disposables.add(
                    ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(balanceUseCase.buildQrAuthRequest(user.qrCode)))
                        .subscribe(::onBalanceFetchSuccess, ::handleError),
                )
            }

            ResponseError.Type.AUTH_WAITING_STATE -> {
                val user = userPrefs.requireActiveUser()
                // The waiting state is keyed by the id of the stored encrypted certificate and
                // passes true where routing's NOTREADY case passes false.
                val encryptedCertificate =
                    authCrtPrefs.getEncryptedCertificate(user.id)

                navigator.showWaitingState(
                    encryptedCertificate.id,
                    true,
                    false,
                )
            }

            ResponseError.Type.RESPONSE_EVENT_CHECK_CRT_UPGRADE -> {
                val activeUser = userPrefs.requireActiveUser()
                // An upgrade or renewal starts only when the stored release status is not already
                // UpToDate.
                if (authCrtPrefs.getReleaseStatus(activeUser.id) !is UpToDate) {
                    handleCrtUpgrade()
                }
            }

            else -> super.handleResponseError(error)
        }
    }

    override fun handleError(error: Throwable) {
        // An IllegalStateException only ends loading and shows no message, ahead of the esiaMode
        // check.
        if (error is IllegalStateException) {
            (view as AuthFragment?)?.hideLoading()
            return
        }
        if (esiaMode) {
            Timber.e(error)
            (view as AuthFragment?)?.showMessage(ObservableUtils.errorMessage(error))
            (view as AuthFragment?)?.hideLoading()
        } else {
            super.handleError(error)
        }
    }

    // Adds the active user to the blocked set and drops their released keys
    internal fun blockUser() {
        // If there is no active user, requireActiveUser's failure is captured and nothing is
        // blocked or shown.
        runCatching { userPrefs.requireActiveUser() }
            .onSuccess { user ->
                val blockedUsers = restrictedUsersPrefs.getBlockedUsers().toMutableSet()
                blockedUsers.add(user.id.toString())
                val editor = restrictedUsersPrefs.sharedPreferences.edit()
                // The id is stored as text under BLOCKED_USERS_KEY through apply, which commits in
                // memory at once and writes to disk in the background.
                editor.putStringSet("BLOCKED_USERS_KEY", blockedUsers)
                editor.apply()
                // Deletion is keyed by the active user's id, but only when the current user's
                // released-key list is not empty.
                if (releasedKeysPrefs.getCurrentUserReleasedKeys().isNotEmpty()) {
                    releasedKeysPrefs.deleteAllReleasedKeys(user.id)
                    Timber.e("Delete all released keys!")
                }
                (view as AuthFragment?)?.apply {
                    hideLoading()
                    closeScreen()
                    showMessageRes(R.string.auth_crt_cancel_renew_success)
                }
            }
    }

    fun continueCrtRenew() {
        Timber.d("AuthPresenter: continue auth crt update: renew")
        val user = userPrefs.requireActiveUser()
        // The order matters: unchecked user data is handled before SMEV results, and both only
        // while the status is RenewStarted; a null userData does not count as unchecked.
        if (authCrtPrefs.getReleaseStatus(user.id) is RenewStarted && user.userData?.isChecked == false) {
            (view as AuthFragment?)?.apply {
                CheckUsersDataLauncher.start(parentFragmentManager)
            }
            return
        }
        if (authCrtPrefs.getReleaseStatus(user.id) is RenewStarted && !user.smevResults.isNullOrEmpty()) {
            (view as AuthFragment?)?.apply {
                SmevCheckLauncher.start(parentFragmentManager)
            }
            return
        }
        // In every other case the release dialog opens for the request id in the stored release
        // status, with no fingerprint or request and the final flag set to true.
        navigator.showKeyReleaseDialog(
            authCrtPrefs.getReleaseStatus(user.id).requestId,
            null,
            null,
            true,
        )
    }

    fun handleCrtUpgrade() {
        val user = userPrefs.requireActiveUser()
        // An Upgrading status runs TelbeRexCoroutine behind a loading state; any other status,
        // including UpToDate, goes to continueCrtRenew.
        if (authCrtPrefs.getReleaseStatus(user.id) is Upgrading) {
            (view as AuthFragment?)?.let {
                it.showLoading()
                it.lifecycleScope.launch(
                    NotifyCallback(this, 0),
                    block = TelbeRexCoroutine(this),
                )
            }
        } else {
            continueCrtRenew()
        }
    }

    /**
     * The new auth key is in place and the user state reloaded: loading ends and the documents
     * list opens, as after the certificate upgrade.
     */
    fun handleSuccess() {
        val fragment = view as AuthFragment? ?: return
        fragment.hideLoading()
        // Files shared into the app open in the detail screen, as the local routing opens them.
        if (!keyRequestIds.isNullOrEmpty()) {
            navigator.showDocumentsDetail(keyRequestIds)
            return
        }
        // A pushed document or group is fetched as the push service fetches it and opens as the local routing opens it.
        if (docId != null || groupName != null) {
            fragment.showLoading()
            val group = groupName
            // The document id is passed to the fetch only when no group is given, and the loaded
            // list is filtered again by the same rule, group membership or exact id.
            val pushed = Single.fromCallable { fetchDocuments.fetchDocuments(docId.takeIf { group == null }, group) }
                .map { loaded -> loaded.filter { if (group != null) group in it.groups else it.id == docId } }
            // Fetching runs on the schedulers that applySchedulers sets, and an empty result shows
            // the not-found message instead of opening the sign screen.
            disposables.add(ObservableUtils.applySchedulers(pushed).subscribe({ opened ->
                fragment.hideLoading()
                if (opened.isEmpty()) {
                    fragment.showMessage("Не найден документ/пакет для подписи")
                    return@subscribe
                }
                fragment.parentFragmentManager.popBackStack()
                DocumentsSignLauncher.start(fragment.parentFragmentManager, opened, userId ?: -1)
            }, ::handleError))
            return
        }
        // With no shared uris and no pushed document or group, the auth screen is popped and the
        // documents list opens.
        fragment.parentFragmentManager.popBackStack()
        DocumentsListLauncher.launch(fragment.parentFragmentManager)
    }

    /**
     * The balance check gave the payment page (second of the pair): loading ends and it opens.
     */
    fun onBalanceFetchSuccess(result: Pair<String, String>) {
        val fragment = view as AuthFragment? ?: return
        fragment.hideLoading()
        // The second string of the pair is parsed as the URI for the ACTION_VIEW intent; the first
        // string is not used.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.second)))
    }

    /**
     * Reads the per-user wait flag from the certificate store's preferences; a missing key reads
     * as false.
     */
    fun isAuthRenewAwaiting(): Boolean {
        val user = userPrefs.requireActiveUser()
        val telbeRexRenewAwaitKey =
            AuthCertificateStore.authAwaitKey(user.id)
        Timber.d(
            "current_user: getAuthRenewAwaitForCurrentUser: isAwait = " +
                "${authCrtPrefs.prefs.getBoolean(telbeRexRenewAwaitKey, false)} ",
        )
        return authCrtPrefs.prefs.getBoolean(
            telbeRexRenewAwaitKey,
            false,
        )
    }

    fun submitPin(pin: String?) {
        (view as AuthFragment?)?.showLoading()
        // The server certificate chain check runs on the IO scheduler and its result is handled on
        // the main thread; the pin, which may be null, is passed only to the success handler.
        disposables.add(
            ObservableUtils.subscribeOnIo(authUseCase.checkServerCrtChain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskDispatcher(6, this, pin), PinErrorHandler(this, 4)),
        )
    }
}

/*
 * Runs one of four callback bodies chosen by kind. As a Sentry scope callback it copies the active
 * user's preferences into the scope. As an Rx Action it does one of three things: starts the PIN
 * authentication flow, re-saves a released key with its failure cleared, or publishes a user list
 * filtered by a query. The authentication branch builds one Completable chain that loads the user
 * state, waits on the certificate check, runs ServerCrtCheckCallback, switches to the main thread
 * and ends in AuthStateHandler or routeAuthState. The list branch pushes each result into
 * sessionHolder, so its subscribers get a fresh list per query.
 */
package app.documents.picker

import app.profile.items.UserSessionState
import app.profile.items.TaggedProfileItem
import app.profile.items.ProfileItem
import user.details.UserDetails
import app.credential.util.ObservableUtils
import common.SentryHelper
import app.authpin.AuthStateHandler
import app.authpin.AuthPresenter
import app.zalnoren.BrokenReleasedKeysViewModel
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.UserPrefs
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import app.auth.upgrade.ServerCrtCheckCallback
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.User
import timber.log.Timber
import io.reactivex.rxjava3.functions.Action

/**
 * One class serves several callbacks. `kind` picks the branch a method runs, and `target` and
 * `payload` are cast to whatever that branch expects, so a mismatched pair throws
 * ClassCastException at the cast.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : ScopeCallback, Action {

    /**
     * Only kind 1 does anything here; any other kind leaves the scope untouched.
     */
    override fun run(scope: IScope) {
        when (kind) {
            1 -> {
                val user = User()
                val dto = target as UserPrefs.UserPrefsDto
                val id = dto.id
                // The numeric id is also kept as-is below, because the certificate lookups take
                // the id, not its string form.
                user.id = id.toString()
                user.username = dto.fullName
                scope.user = user
                val username = scope.user?.username
                Timber.d(
                    "\u0421\u043c\u0435\u043d\u0430 \u0441\u0435\u043d\u0442\u0440\u0438 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f: " +
                        "$username ${scope.user?.id}"
                )
                val account = dto.toDomain()
                val prefs = payload as UserPrefsRepository
                // Both certificate lookups use the same id as the Sentry user, so the flags
                // describe the user just placed on the scope.
                val galreTix = prefs.authCrtPrefs.hasCertificate(id)
                val passwordSet = prefs.authCrtPrefs.isCertificateValid(id)
                val notificationsEnabled = prefs.isLegacyPrefsEnabled()
                val keys = PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN
                // When no push token is stored, the default given to getStringOrDefault is passed
                // on rather than null.
                SentryHelper.fillScope(
                    scope,
                    account,
                    galreTix,
                    passwordSet,
                    prefs.prefsManager.getStringOrDefault(keys, ""),
                    notificationsEnabled
                )
            }
        }
    }

    /**
     * Kinds 6 and 14 have their own branches; every other kind, including 1, falls into the search
     * branch and needs a String target and a UserSessionState payload.
     */
    override fun run() {
        when (kind) {
            6 -> {
                val useCase = target as AuthPresenter
                val userPrefs = useCase.userPrefs
                Timber.d("auth user usecase called, current user = " + userPrefs.requireActiveUser())
                val account = userPrefs.requireActiveUser()
                val interactor = useCase.authUseCase
                val pin = payload as String
                val authCertificateUseCase = useCase.authCertificateUseCase
                val completable: Completable
                // With a stored certificate the check is replaced by an already finished
                // Completable, so only accounts without one call checkAuthStatus with the PIN.
                if (interactor.authCertificatePrefs.hasCertificate(account.id)) {
                    Timber.d("\u0421\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442 \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d, \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u043c")
                    completable = Completable.complete()
                } else {
                    Timber.d("\u0421\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442 \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d")
                    completable = authCertificateUseCase.checkAuthStatus(pin)
                }
                val certificates = interactor.fetchStatusAndKeyRequests
                val interactorPrefs = interactor.userPrefs
                val releasedKeysPrefs = interactor.releasedKeysPrefs
                // loadUserState saves the user and syncs its released keys.
                val loaded = certificates.loadUserState(interactorPrefs)
                val mapped = loaded
                // The certificate step starts only after loadUserState succeeds, and
                // toSingleDefault re-emits the loaded user so the next callback receives it; a
                // failure in either step skips that callback and goes to the error path.
                val concat = mapped.flatMap { user -> completable.toSingleDefault(user) }
                val interactorAction = ServerCrtCheckCallback(interactor, 4)
                // ignoreElement drops the user once the callback has run, so the chain ends as a
                // Completable.
                val finished = concat.doOnSuccess { interactorAction(it) }.ignoreElement()
                val wrapped = ObservableUtils.wrap(finished)
                val scheduler = AndroidSchedulers.mainThread()
                // Everything after this point, including both error handlers and routeAuthState,
                // runs on the Android main thread.
                val observed = wrapped.observeOn(scheduler)
                // Loading is hidden on any error before the error itself is handled.
                val withCallback: Completable = observed.doOnError { AuthStateHandler(useCase, 0)(it) }
                // A passed check routes by the user's state (confirmation, renewal, documents ...).
                val onSuccess = Action { useCase.routeAuthState() }
                // An error reaches two handlers in order: first the doOnError one built with 0,
                // then this consumer built with 6.
                val onError = Consumer<Throwable> { AuthStateHandler(useCase, 6)(it) }
                val observer = CallbackCompletableObserver(onError, onSuccess)
                withCallback.subscribe(observer)
                // Adding the observer to the presenter's disposables means disposing them also
                // disposes this chain while it is pending.
                useCase.disposables.add(observer)
            }
            14 -> {
                val releasedKey = payload as EncryptedReleasedKey
                val handler = target as BrokenReleasedKeysViewModel
                val account = handler.userPrefs.requireActiveUser()
                // Saves a copy of the key with its error cleared.
                val key = releasedKey.copy(failureInChain = null)
                // The copy is stored under the active account's id.
                handler.releasedKeysPrefs.saveReleasedKey(account.id, key, null)
            }
            else -> {
                val query = target as String
                // A query of only whitespace counts as blank and shows every user, not a filtered
                // list.
                val blank = query.isBlank()
                val viewModel = payload as UserSessionState
                if (blank) {
                    viewModel.sessionHolder.onNext(
                        TaggedProfileItem(
                            viewModel.userPrefs.getAllUsers(),
                            viewModel.restrictedUsersPrefs.getBlockedUsers(),
                            viewModel.restrictedUsersPrefs.getBannedUsers(),
                            viewModel::checkIsGalreTix,
                            viewModel::checkPass,
                            null
                        )
                    )
                } else {
                    val state = viewModel.sessionHolder
                    val all = viewModel.userPrefs.getAllUsers()
                    val filtered = ArrayList<UserDetails>()
                    for (item in all) {
                        // The match is a case-insensitive substring test, so the query "ann" keeps
                        // both "Anna" and "Joanne".
                        if (item.fullName.contains(query, true)) {
                            filtered.add(item)
                        }
                    }
                    val settings = viewModel.restrictedUsersPrefs
                    val pinCodeAccounts = settings.getBlockedUsers()
                    val passwordAccounts = settings.getBannedUsers()
                    val pinCodeCheck = viewModel::checkIsGalreTix
                    val passwordCheck = viewModel::checkPass
                    // Only the user list is filtered; the blocked and banned lists are passed
                    // whole, as in the blank case.
                    state.onNext(ProfileItem(filtered, pinCodeAccounts, passwordAccounts, pinCodeCheck, passwordCheck))
                }
            }
        }
    }
}

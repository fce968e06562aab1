/*
 * Builds one request or local deletion for a numeric id, using the active user's QR code to
 * identify the caller. Kinds 1 and 4 sign the QR code with the held PIN code and send the
 * signature Base64-encoded. Kinds 2 and 3 also add the current term id read from stored
 * preferences. Kinds 6, 7 and every other kind send only the QR code and id. Kind 5 touches only
 * local preferences and reports its outcome as a Completable. The api results are passed back
 * unchanged, except in kind 2, where they are mapped.
 */
package app.background

import app.auth.SessionDependencies
import app.documents.picker.CommonHelpers
import app.credential.util.Base64Codec
import app.dependencies.AppDependencies
import sign.flow.ResponseMapper as TrackStatusMapper
import app.profile.items.UserSessionState
import io.reactivex.rxjava3.core.Completable
import app.settings.ApiPrefsBundle
import app.settings.ApiPrefsHolder
import repository.AccountRepository as AllSignsDownloader
import repository.SettingsRepository as SignDownloader
import repository.SyncRepository as SignListFetcher
import app.user.ReflectionNotFoundError
import me.sign.core.domain.remote.fetch.api_cert_chain.FetchCertificateChain
import me.sign.core.domain.remote.fetch.api_history.FetchChangeDocumentTrackStatus
import me.sign.core.domain.remote.fetch.api_history.FetchSignHistory
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchCrt
import me.sign.core.domain.remote.fetch.api_signs.FetchDownloadAllSigns
import me.sign.core.domain.remote.fetch.api_signs.FetchDownloadSign
import me.sign.core.domain.remote.fetch.api_signs.FetchSignList
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import java.util.concurrent.Callable

/**
 * As in TaskCallable, kind picks the job and payload must match its cast. id is the user to delete
 * in kind 5, and the other kinds send it in the request body.
 */
class RequestCallable(
    val id: Int,
    val kind: Int,
    val payload: Any?
) : Callable<Any?> {

    override fun call(): Any? {
        return when (kind) {
            1 -> {
                val deps = payload as SessionDependencies
                val userDetails =
                    deps.userPrefs.requireActiveUser()

                val pinCode =
                    deps.pinCodeHolder.requirePinCode()

                val signer = deps.sqrGenerator
                val qrCode = userDetails.qrCode

                // The signature is computed over the QR code with the PIN code, then
                // Base64-encoded into text that sits in the body next to the plain QR code.
                val encodedSignedQr =
                    Base64Codec.encode(
                        signer.sign(qrCode, pinCode)
                    )

                // This body takes QR code, signature, id in that order, while the kind 4 body
                // takes id first, so keep the argument order matched to each class when editing
                // either.
                val request =
                    FetchCertificateChain.ReNewReleasedKey(
                        qrCode,
                        encodedSignedQr,
                        id
                    )

                deps.api.renewReleasedKey(request)
            }

            2 -> {
                val holder = payload as ApiPrefsHolder

                val activeUser =
                    holder.userPrefs.requireActiveUser()

                // The stored term is required: a missing CURRENT_TERM value makes !! throw
                // NullPointerException from call() before any request is built.
                val currentTerm =
                    holder.prefsManager.getObject(
                        PrefsManager.Keys.CURRENT_TERM,
                        UserTermDto::class.java
                    )!! as UserTermDto

                val qrCode = activeUser.qrCode
                val termId = currentTerm.id

                val requestBody =
                    FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody(
                        qrCode,
                        termId,
                        id
                    )

                val call =
                    holder.api.getChangeTrackStatus(requestBody)

                // Each result goes through a TrackStatusMapper built with this id and the constant
                // 1; a null from the mapper makes !! throw inside map.
                call.map { TrackStatusMapper(id, 1)(it)!! }
            }

            // Same inputs as kind 2, but the sign-history body is sent and the response is
            // returned without mapping.
            3 -> {
                val bundle = payload as ApiPrefsBundle

                val activeUser =
                    bundle.userPrefs.requireActiveUser()

                val currentTerm =
                    bundle.prefsManager.getObject(
                        PrefsManager.Keys.CURRENT_TERM,
                        UserTermDto::class.java
                    )!! as UserTermDto

                val qrCode = activeUser.qrCode
                val termId = currentTerm.id

                val requestBody =
                    FetchSignHistory.GetSignHistoryBody(
                        qrCode,
                        termId,
                        id
                    )

                bundle.api.getSignHistory(requestBody)
            }

            4 -> {
                val deps = payload as AppDependencies
                val userDetails =
                    deps.userPrefs.requireActiveUser()

                val pinCode =
                    deps.pinCodeHolder.requirePinCode()

                // Same signing steps as kind 1, but the generator comes from signedQrGenerator and
                // the body goes to fetchCrt.
                val signer = deps.signedQrGenerator
                val qrCode = userDetails.qrCode

                val encodedSignedQr =
                    Base64Codec.encode(
                        signer.sign(qrCode, pinCode)
                    )

                val request =
                    FetchCrt.Body(
                        id,
                        qrCode,
                        encodedSignedQr
                    )

                deps.api.fetchCrt(request)
            }

            5 -> {
                // Deletes the user with this id together with its certificate and released keys.

                val session = payload as UserSessionState

                // getActiveUser may give null, so with no active user the deletion still reaches
                // the restricted check and, failing that, the not-found error.
                val activeUser =
                    session.userPrefs.getActiveUser()

                // The blocked set is read once here, while banned users are read inside the
                // condition. The restricted branch is tested first, so a blocked or banned id is
                // removed there even when it is the active user, without deactivating users or
                // clearing the PIN code.
                val blockedSet =
                    session.restrictedUsersPrefs
                        .getBlockedUsers()

                // Returns from call() with the Completable; every deletion has already run by
                // then, so subscribing only observes the outcome.
                return when {

                    // Blocked or banned user
                    id.toString() in blockedSet ||
                            id.toString() in session.restrictedUsersPrefs
                            .getBannedUsers() -> {

                        session.userPrefs.deleteUser(id)
                        session.authCrtPrefs.deleteCertificate(id)
                        session.releasedKeysPrefs
                            .deleteAllReleasedKeys(id)

                        // toMutableSet builds a new set, so the id is removed from a copy and the
                        // getter's set is left as it was; the copy then replaces the stored value
                        // under its key.
                        val bannedUsers =
                            session.restrictedUsersPrefs.getBannedUsers().toMutableSet()
                        bannedUsers.remove(id.toString())
                        val preferences =
                            session.restrictedUsersPrefs.sharedPreferences
                        // Each list gets its own editor and apply(), so the two writes to the same
                        // SharedPreferences are committed separately and asynchronously.
                        val bannedEditor = preferences.edit()
                        bannedEditor.putStringSet("BANNED_USERS_KEY", bannedUsers)
                        bannedEditor.apply()

                        val blockedUsers =
                            session.restrictedUsersPrefs.getBlockedUsers().toMutableSet()
                        blockedUsers.remove(id.toString())
                        val blockedEditor = preferences.edit()
                        blockedEditor.putStringSet("BLOCKED_USERS_KEY", blockedUsers)
                        blockedEditor.apply()

                        Completable.complete()
                    }

                    // Deleting the active user
                    activeUser != null && activeUser.id == id -> {

                        val pinCodeHolder =
                            session.pinCodeHolder

                        // Deletion without authorization is allowed when isGalreTix() is true,
                        // when the status is APPROVED or CREATED, or when no PIN code is stored
                        // for this id. For example, a user with another status and a stored PIN
                        // code gets the error below.
                        if (
                            pinCodeHolder.isGalreTix() ||
                            activeUser.status == UserStatusDto.APPROVED ||
                            activeUser.status == UserStatusDto.CREATED ||
                            !session.pinCodePrefs
                                .hasPinCode(id)
                        ) {
                            // Deactivation comes first, then the same three deletions as in the
                            // restricted branch, and finally the held PIN code is cleared.
                            session.userPrefs.deactivateAllUsers()
                            session.userPrefs.deleteUser(id)
                            session.authCrtPrefs.deleteCertificate(id)
                            session.releasedKeysPrefs
                                .deleteAllReleasedKeys(id)

                            pinCodeHolder.clearPinCode()

                            Completable.complete()

                        } else {
                            // Authorization is required before the deletion
                            Completable.error(
                                ReflectionNotFoundError(
                                    "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u043e\u0432\u0430\u0442\u044c\u0441\u044f \u0434\u043b\u044f \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f",
                                    0
                                )
                            )
                        }
                    }

                    // User not found
                    else -> {
                        // Reached by any id that is neither blocked, banned nor the active user,
                        // whatever else is stored for it. The message comes from
                        // CommonHelpers.concatLong with the id, and the error code is 0.
                        Completable.error(
                            ReflectionNotFoundError(
                                CommonHelpers.concatLong(
                                    id.toLong(),
                                    "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c \u0434\u043b\u044f \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f: "
                                ),
                                0
                            )
                        )
                    }
                }
            }

            // Kinds 6, 7 and the fallback differ only in payload type, api call and body class;
            // each body holds the QR code and the id.
            6 -> {
                val downloader = payload as AllSignsDownloader
                val qrCode =
                    downloader.userPrefs.requireActiveUser().qrCode

                downloader.api.downloadAllSigns(
                    FetchDownloadAllSigns.GetDownloadAllSignBody(
                        qrCode,
                        id
                    )
                )
            }

            7 -> {
                val downloader = payload as SignDownloader
                val qrCode =
                    downloader.userPrefs.requireActiveUser().qrCode

                downloader.api.downloadSign(
                    FetchDownloadSign.GetDownloadSignBody(
                        qrCode,
                        id
                    )
                )
            }

            else -> {
                // Every kind not matched above, including 0 and negatives, lands here, so a wrong
                // kind paired with another payload fails at this cast with ClassCastException.
                val fetcher = payload as SignListFetcher
                val qrCode =
                    fetcher.userPrefs.requireActiveUser().qrCode

                fetcher.api.fetchSignList(
                    FetchSignList.GetSignListBody(
                        qrCode,
                        id
                    )
                )
            }
        }
    }
}

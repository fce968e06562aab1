/*
 * Stores app users as JSON in a private preferences file, with one entry per user under
 * "prefs_user_<id>", and tracks which single user is active. A flag in the same file, read as on
 * when absent, switches every read and write to a legacy single-user record kept in PrefsManager
 * together with a QR value. Writes go through saveUser, which keeps a stored userData check mark
 * across saves. activateUser is the only path that both sets the active flag and refreshes the
 * stored term list and current term. PIN entries and a shared default holder are cleared when a
 * user is deleted.
 */
package app.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.core.content.edit
import app.auth.certstore.AuthCertificateStore
import app.core.DispatchRunnable
import app.documents.picker.TaskDispatcher
import app.shared.DefaultHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Moshi
import io.sentry.Sentry
import me.sign.core.domain.remote.fetch.api_status.domain.UserTermsList
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.PrefsManager.Keys
import me.sign.core.storage.UserPrefs.UserPrefsDto
import timber.log.Timber
import user.details.UserDetails

class UserPrefsRepository(
    context: Context,
    val prefsManager: PrefsManager,
    val pinCodePrefs: PinCodeStore,
    val authCrtPrefs: AuthCertificateStore
) {
    companion object {
        /**
         * Lives in the same file as the user records, so a user's per-id keys sit beside its JSON
         * entry.
         */
        fun aboutFetchCrtKey(userId: Int) = "prefs_user_${userId}_about_fetch_crt"
    }

    private val userPrefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
    /**
     * Hands out the same instance used for user records, so edits made through it affect
     * loadAllUsers.
     */
    val sharedPreferences get() = userPrefs

    private val moshi = Moshi.Builder().build()

    fun getUserById(userId: Int): UserPrefsDto? {
        // In legacy mode userId is ignored and the one legacy user is returned, whatever its id.
        if (isLegacyPrefsEnabled()) return loadCurrentUser()
        val result = runCatching {
            val s = userPrefs.getString("prefs_user_$userId", null) ?: run {
                // runCatching is inline, so this returns null from getUserById itself when no
                // entry exists, and nothing is logged.
                return null
            }
            moshi.adapter(UserPrefsDto::class.java).fromJson(s)!!
        }
        // A parse failure, including a null result hitting the !!, is logged and turned into a
        // null return.
        result.onFailure(Timber::e)
        return result.getOrNull()?.also { savedUser ->
            synchronized(this) {
                if (savedUser.isCurrentlyActive) {
                    Sentry.configureScope(TaskDispatcher(1, savedUser, this))
                }
            }
        }
    }

    @Synchronized
    fun postOnMainThread(value: String) {
        // A new main-looper Handler is made on each call; the runnable runs later on the main
        // thread, after this lock is released.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(7, this, value))
    }

    @Synchronized
    fun activateUserByQr(id: Int) {
        getUserById(id)?.let { user ->
            activateUser(user)

            Timber.d("activateUserByQr: user activated: $id")

        } ?: Timber.d("Пользователь для активации не найден: всего(${userPrefs.all.values.size})")

    }

    @Synchronized
    fun activateUser(user: UserPrefsDto) {
        val activeUser = user.copy(isCurrentlyActive = true)
        val oldUser = getActiveUser()
        Timber.d("UserPrefs: смена активного пользователя (%s -> %s)", oldUser?.mobilePhone ?: "-", activeUser.mobilePhone)
        // Every stored user is saved as inactive before the chosen one is written, so exactly one
        // entry carries the flag afterwards, the last write winning for this id.
        loadAllUsers()
            .map {
                it.copy(isCurrentlyActive = false)
            }.forEach(::saveUser)
        synchronized(this) {
            if (activeUser.isCurrentlyActive) {
                Sentry.configureScope(TaskDispatcher(1, activeUser, this))
            }
        }
        saveUser(activeUser)
        // The terms are taken from the activated user's roles, so switching users also replaces
        // the current terms list.
        saveTerms(activeUser.toDomain())
    }

    @Synchronized
    fun deactivateAllUsers() {
        val oldUser = getActiveUser()
        Timber.d("UserPrefs: смена активного пользователя (%s -> %s)", oldUser?.mobilePhone ?: "-", "-")
        loadAllUsers()
            .map {
                it.copy(isCurrentlyActive = false)
            }.forEach(::saveUser)
    }

    fun loadAllUsers(): List<UserPrefsDto> {
        if (isLegacyPrefsEnabled()) {
            // The legacy record gives a list of at most one user.
            return listOfNotNull(loadCurrentUser())
        }
        // Boolean entries such as the legacy flag and check-pass marks drop out at the String
        // filter; each remaining string is parsed as a user, and a malformed or null parse throws
        // rather than being skipped.
        return userPrefs.all.values
            .filterIsInstance<String>()
            .map { moshi.adapter(UserPrefsDto::class.java).fromJson(it)!! }
    }

    fun getAllUsers() = loadAllUsers().map(UserPrefsDto::toDomain)

    @Synchronized
    fun updateUser(user: UserDetails) {
        // The stored record is read again further down to merge the active flag, so each update
        // parses the entry more than once.
        if (getUserById(user.id) != null) {
            Timber.d(
                "обновляем пользователя (${user.mobilePhone} is_active=${getUserById(user.id)?.toDomain()?.isCurrentlyActive})}"
            )
        } else {
            Timber.d(
                "добавлен новый пользователь (${user.mobilePhone}, всего ${userPrefs.all.values.size} })"
            )
        }

        // A reply from the server carries no active flag: an update keeps the stored one, and
        // activateUser alone switches it.
        UserPrefsDto(
            id = user.id,
            status = user.status,
            qrCode = user.qrCode,
            approvalStatus = user.approvalStatus,
            needSms = user.needSms,
            mobilePhone = user.mobilePhone,
            fullName = user.fullName,
            subjectInfo = user.subjectInfo,
            isInChange = user.isInChange,
            isModerator = user.isModerator,
            hasNotify = user.hasNotify,
            cryptoAlgorithm = user.cryptoAlgorithm,
            keyRequestsBody = user.keyRequestsBody,
            terms = user.roles,
            canPay = user.canPay,
            isCurrentlyActive = user.isCurrentlyActive || getUserById(user.id)?.isCurrentlyActive == true,
            needConfirm = user.needConfirm,
            needCsr = user.needCsr,
            needEsia = user.needEsia,
            authrenew = user.authrenew,
            telberex = user.telberex,
            licence = user.license,
            requestKeyPairs = user.requestKeyPairs,
            userData = user.userData,
            smevResults = user.smevResults,
        ).let { saveUser(it) }
    }

    @Synchronized
    fun saveUser(user: UserPrefsDto) {
        if (isLegacyPrefsEnabled()) {
            // Legacy mode writes the object and its QR value to PrefsManager and skips the
            // check-mark merge below.
            prefsManager.putObject(Keys.CURRENT_USER, user)
            prefsManager.putString(Keys.QR_CODE_VALUE, user.qrCode)
            return
        }
        val u1Domain = getUserById(user.id)?.toDomain()
        // The mark is kept only if the stored record was checked and its userData equals the
        // incoming one; for example a stored checked userData and an equal unchecked copy yields a
        // saved checked copy. The incoming object is changed in place.
        if (u1Domain != null && u1Domain.userData?.isChecked == true && u1Domain.userData == user.userData) {
            user.userData.isChecked = true
        }
        runCatching {
            // Serialization or write errors are logged and swallowed, so callers get no signal
            // that the save failed.
            userPrefs.edit {
                putString("prefs_user_${user.id}", moshi.adapter(UserPrefsDto::class.java).toJson(user))
            }
        }.onFailure(Timber::e)
    }

    @Synchronized
    fun saveTerms(user: UserDetails) {
        val userTerms = user.roles.map { userTerm ->
            UserTermDto(
                id = userTerm.id,
                name = userTerm.name,
                canSign = userTerm.canSign,
                canRequest = userTerm.canRequest,
                userId = user.id,
                termType = userTerm.termType,
            )
        }.let(::ArrayList)
        val userTermList = UserTermsList(userTerms)
        // The list is serialized with PrefsManager's own Moshi instance, not the one held here.
        val json = prefsManager.moshi.adapter(UserTermsList::class.java).toJson(userTermList)
        prefsManager.putString(Keys.CURRENT_TERMS_LIST, json)

        // Если активный Терм не задан текущим Пользователем, то сохраняем первый Терм Пользователя
        (prefsManager.getObject(Keys.CURRENT_TERM, UserTermDto::class.java) as UserTermDto?)?.let { currentTermDto ->
            if (userTerms.contains(currentTermDto) && currentTermDto.userId == user.id) {
                // Keeps the chosen term when the new list still has it and it belongs to this
                // user; for instance term 5 of user 3 survives a refresh of user 3 whose roles
                // still include it.
                return
            }
        }

        // With no roles the previous CURRENT_TERM is left untouched and only a warning is logged.
        userTerms.firstOrNull()
            ?.let { prefsManager.putObject(Keys.CURRENT_TERM, it) }
            ?: Timber.w("User id=${user.id} roles empty")
    }

    @Synchronized
    fun deleteUser(id: Int) {
        val deletedUserPhone = getUserById(id)?.mobilePhone

        Timber.d(
            "UserPrefs: удален пользователь (%s, всего %s)",
            deletedUserPhone.orEmpty(),
            userPrefs.all.values.size
        )

        // The shared default is cleared only when it holds this same user id, so the in-memory
        // copy cannot outlive the deleted record.
        DefaultHolder.DEFAULT.run {
            if ((get() as UserDetails?)?.id == id) {
                Sentry.addBreadcrumb("${DefaultHolder::class.java.simpleName}: очищено значение")
                set(null)
            }
        }

        pinCodePrefs.prefs.edit {
            remove(PinCodeStore.pinCodeKey(id))
            remove(PinCodeStore.errorCounterKey(id))
        }
        // commit = true writes the removal synchronously before returning, while the PIN removal
        // above is applied asynchronously.
        userPrefs.edit(commit = true) {
            remove("prefs_user_${id}")
        }
    }

    @Synchronized
    fun setCheckPass(userId: Int, isChecked: Boolean) {
        userPrefs.edit { putBoolean("prefs_user_${userId}_check_pass", isChecked) }
    }

    fun isCheckPassed(userId: Int) =
        userPrefs.getBoolean("prefs_user_${userId}_check_pass", false)

    /**
     * If several entries are active, the first in the file's map order is taken.
     */
    fun getActiveUser() = loadAllUsers().filter { it.isCurrentlyActive }.getOrNull(0)?.toDomain()

    /**
     * Unlike getActiveUser, a missing active user is reported to Sentry and thrown as
     * NoActiveUserException, with the count of stored users in its message.
     */
    fun requireActiveUser() = loadAllUsers()
        .filter { it.isCurrentlyActive }
        .getOrNull(0)?.toDomain()
        ?: NoActiveUserException("Нет активированных пользователей среди ${loadAllUsers().size}")
            .also(Sentry::captureException)
            .let { throw it }

    fun loadCurrentUser(): UserPrefsDto? {
        // The same stored string is parsed twice, once as a server response and once as a stored
        // user; each parse failure is logged and becomes null, and an empty string gives null from
        // Gson.
        val userStatusAndKeyRequestsResponse = try {
            Gson().fromJson(
                prefsManager.getStringOrDefault(Keys.CURRENT_USER, ""),
                UserStatusAndKeyRequestsResponse::class.java
            )
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${prefsManager.getStringOrDefault(Keys.CURRENT_USER, "")} class=${UserStatusAndKeyRequestsResponse::class.java}")
            Timber.e(e)
            null
        }
        val activeUser = try {
            Gson().fromJson(prefsManager.getStringOrDefault(Keys.CURRENT_USER, ""), UserPrefsDto::class.java)
        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${prefsManager.getStringOrDefault(Keys.CURRENT_USER, "")} class=${UserPrefsDto::class.java}")
            Timber.e(e)
            null
        }
        val qrCode = prefsManager.getString(Keys.QR_CODE_VALUE)
        // The elvis binds tighter than ==, so this returns null when both parses failed or when no
        // QR value is stored.
        if (userStatusAndKeyRequestsResponse ?: activeUser == null || qrCode == null) {
            Timber.d("Попытались получить legacy пользователя: ${prefsManager.getString(Keys.CURRENT_USER)}")
            return null
        }
        // A parsed stored user is returned as stored; only a user rebuilt from the response gets
        // the QR value and is marked active.
        return activeUser
            ?: userStatusAndKeyRequestsResponse!!
                .withQrCode(qrCode).let { user ->
                    UserPrefsDto(
                        id = user.id,
                        status = user.status,
                        qrCode = user.qrCode,
                        approvalStatus = user.approvalStatus,
                        needSms = user.needSms,
                        mobilePhone = user.mobilePhone,
                        fullName = user.fullName,
                        subjectInfo = user.subjectInfo,
                        isInChange = user.isInChange,
                        isModerator = user.isModerator,
                        hasNotify = user.hasNotify,
                        cryptoAlgorithm = user.cryptoAlgorithm,
                        keyRequestsBody = user.keyRequestsBody,
                        terms = user.roles,
                        canPay = user.canPay,
                        isCurrentlyActive = false,
                        needConfirm = user.needConfirm,
                        needCsr = user.needCsr,
                        needEsia = user.needEsia,
                        authrenew = user.authrenew,
                        telberex = user.telberex,
                        licence = user.license,
                        requestKeyPairs = user.requestKeyPairs,
                        userData = user.userData,
                        smevResults = user.smevResults,
                    )
                }.copy(isCurrentlyActive = true)
    }

    /**
     * Defaults to true, so a fresh install stays in legacy mode until this is switched off.
     */
    fun isLegacyPrefsEnabled() = userPrefs.getBoolean("use_legacy_prefs", true)

    fun setLegacyPrefsEnabled(isEnabled: Boolean) {
        userPrefs.edit { putBoolean("use_legacy_prefs", isEnabled) }
    }

    /**
     * Matches the given name against mobile phones, while findUserByName below matches it against
     * QR codes.
     */
    fun hasUserWithName(name: String) = getAllUsers().map(UserDetails::mobilePhone).contains(name)

    fun findUserByName(name: String) = loadAllUsers().firstOrNull { it.qrCode == name }

    @Synchronized
    fun saveQrBitmap(bytes: ByteArray) {
        Timber.d("save bitmap of qr")
        // NO_WRAP keeps the encoded bytes on one line with no line breaks.
        prefsManager.putString(
            Keys.QR_BITMAP_BYTES,
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        )
    }

    @Synchronized
    fun removeAboutFetchCrt(useId: Int) {
        userPrefs.edit {
            // Only this user's key is removed; its JSON record and check-pass flag are kept.
            remove(aboutFetchCrtKey(useId))
        }
    }
}

/*
 * Turns incoming push messages into system notifications and stores each new push token.
 * onMessageReceived first clears this app's shown notifications for types 9, 5 and 6. A
 * notification-only push is shown at once and opens the documents list. A data push goes to a
 * worker thread, where handleData sends it down one of three routes: handleNoPinPush,
 * handleForeignUserPush or buildPendingIntent. buildPendingIntent fetches documents or user status
 * and builds a tap intent per push type through PushIntentHandler. When the app is resumed on a
 * matching fragment, some types hand the data to that fragment instead, and a null result means no
 * notification is posted.
 */
package me.sign.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import app.delegates.PushIntentHandler.NotEnoughDataForPush
import app.delegates.PushIntentHandler.UnknownPushType
import me.sign.core.storage.PrefsManager
import me.sign.ui.MainActivity
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import timber.log.Timber
import app.user.UserPrefsRepository
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import O2.MainActivityIntents
import app.documents.DocumentsFetcher
import app.documents.EncryptedDocumentsFetcher
import app.delegates.PushIntentHandler
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.fragments.FragmentHolder
import app.fragments.StateHolder
import app.fragments.MapConsumer
import app.sync2.FetchStatusRepository

class PushMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Shared by every instance in the process. showNotification increments it before use, so
         * the first id is 1 and each notification gets a new id instead of replacing the previous
         * one.
         */
        var notificationId = 0
    }

    /**
     * Koin inject delegates are lazy, so each dependency is resolved on first access.
     */
    val userPrefs: UserPrefsRepository by inject()
    private val pinManager: PinCodeStore by inject()
    private val tokenStore: PrefsManager by inject()
    private val lazyDocs: DocumentsFetcher by inject()
    private val encryptedDocs: EncryptedDocumentsFetcher by inject()
    private val fetchStatusRepository: FetchStatusRepository by inject()
    val pinCodeHolder: UserPinCodeHolder by inject()
    private val fragmentHolder: FragmentHolder
    private val stateHolder: StateHolder
    private val pushIntentHandler: PushIntentHandler

    /**
     * Reading userPrefs, lazyDocs, encryptedDocs and fetchStatusRepository here forces those lazy
     * injections during construction. The handler gets the same fragmentHolder and stateHolder
     * references that buildPendingIntent later queries for the current screen and lifecycle state.
     */
    init {
        val prefs = userPrefs
        val documentsFetcher = lazyDocs
        fragmentHolder = get()
        stateHolder = get()
        pushIntentHandler = PushIntentHandler(
            this,
            prefs,
            documentsFetcher,
            encryptedDocs,
            fetchStatusRepository,
            fragmentHolder,
            stateHolder
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing type gives null, which matches none of the listed types.
        val type = remoteMessage.data["type"]?.toInt()
        if (type == 9 ||
            type == 5 ||
            type == 6
        ) {
            // This runs before either branch below, so it applies to notification-only and data
            // pushes alike.
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
        Timber.d(
            "PushMessagingService[google]: onMessageReceived\n            notification: ${remoteMessage.notification}\n            title: ${remoteMessage.notification?.title}\n            body: ${remoteMessage.notification?.body}\n            dataOfMap: ${remoteMessage.data}"
        )
        // A missing title or body is shown as an empty string.
        if (remoteMessage.notification != null && remoteMessage.data.isEmpty()) {
            // Display-type push with no data — just show the raw notification.
            Timber.d("PushMessagingService[google]: 1 remoteMessage.notification != null && remoteMessage.data.isEmpty(), remote message = $remoteMessage")
            // The enclosing condition has already checked that notification is non-null.
            val notification = remoteMessage.notification!!

            Timber.d("PushIntentHandler: default pending intent")
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification-only push reuse one
            // PendingIntent, whose extras each new push overwrites.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                MainActivityIntents.fragmentIntent(
                    this,
                    DocumentsListFragment::class.java,
                    HashMap()
                ),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            showNotification(
                title = notification.title ?: "",
                body = notification.body ?: "",
                intent = pendingIntent
            )
        } else if (remoteMessage.data.isNotEmpty()) {
            // A data payload takes this path even when a notification payload is also present. A
            // message with neither payload is ignored.
            Timber.d("PushMessagingService[google]: 2 remoteMessage.data.isNotEmpty()")
            // Data pushes run on a separate thread so the document and user-detail fetches do not
            // block the caller. Anything buildPendingIntent throws is caught and logged here, and
            // that message shows no notification.
            val thread = Thread {
                try {
                    handleData(remoteMessage = remoteMessage)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            thread.start()
        }

    }

    /**
     * Runs on the worker thread. If the chosen route returns null, it returns before anything is
     * shown.
     */
    private fun handleData(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // No pin held, or a pin held for another saved user than the push's, routes through the auth screen.
        val qr = data["qr"].orEmpty()
        // The order of the cases matters. For example, if the active user's qrCode is "A" and the
        // push carries qr "B", a saved user named "B" triggers the foreign-user route. If no user
        // "B" exists, the push falls through to buildPendingIntent for the active user.
        val pendingIntent = when {
            !pinCodeHolder.isGalreTix() -> handleNoPinPush(qr, remoteMessage)
            qr != userPrefs.getActiveUser()?.qrCode && userPrefs.findUserByName(qr) != null -> handleForeignUserPush(qr, remoteMessage)
            else -> buildPendingIntent(data)
        } ?: return
        showNotification(
            title = data["title"] ?: "",
            body = data["body"] ?: "",
            intent = pendingIntent
        )
    }

    /**
     * Only stores the latest token, overwriting any previous one.
     */
    override fun onNewToken(token: String) {
        Timber.d("PushMessagingService[google]: onNewToken $token")
        tokenStore.putString(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN, token)
    }

    /**
     * Returns the tap intent, or null when no notification should be posted. It throws
     * NotEnoughDataForPush when fetched data does not match the push, and onMessageReceived's
     * thread logs that exception.
     */
    fun buildPendingIntent(data: Map<String, String>): PendingIntent? {
        Timber.d("PushMessagingService: pin setted and this push for current user")
        val map = HashMap(data)
        val pushType = map["type"]?.toInt()
        Timber.d("PushMessagingService[google]: pushType == ${pushType}, data=$map")
        return when (pushType) {
            1 -> {
                // A missing kid becomes -1. A non-numeric value throws NumberFormatException,
                // which the thread's catch logs.
                val keyId = (map["kid"] ?: "-1").toInt()
                val documentId = map.getOrDefault("id", "-1")?.toInt()
                // The fetched list is re-checked by id. For example, id "42" with fetched
                // documents 41 and 42 picks 42, while a list without 42 throws.
                val document = lazyDocs.fetchDocuments(documentId, null)
                    .firstOrNull { documentId != null && it.id == documentId }
                    ?: throw NotEnoughDataForPush(pushType)
                pushIntentHandler.pendingIntent(
                    MainActivityIntents.documentsIntent(this, listOf(document), keyId),
                    1
                )
            }

            2 -> {
                val keyId = (map["kid"] ?: "-1").toInt()
                // With no group key, the filter keeps only documents whose groups contain the
                // default value.
                val group = map.getOrDefault("group", "")
                map.getOrDefault("id", "-1")?.toInt()
                val documents = lazyDocs.fetchDocuments(null, group)
                    .filter { group in it.groups }
                if (documents.isEmpty()) {
                    throw NotEnoughDataForPush(pushType)
                }
                pushIntentHandler.pendingIntent(
                    MainActivityIntents.documentsIntent(this, documents, keyId),
                    2
                )
            }

            3 -> {
                // This type reads its document id from did, not id. A missing did or kid becomes
                // -1.
                val documentId = map.getOrDefault("did", "-1")?.toInt() ?: -1
                val keyId: Int = map.getOrDefault("kid", "-1")?.toInt() ?: -1
                val response = encryptedDocs.fetchEncryptedDocument(documentId)
                // A response with no files counts as insufficient data, so no notification is
                // shown.
                if (response.files.isEmpty()) {
                    throw NotEnoughDataForPush(pushType)
                }
                val intent = Intent(this, MainActivity::class.java)
                    .putExtra("me.sign.extras.EXTRA_ENCRYPTED_DOCS", response)
                    .putExtra("me.sign.extras.EXTRA_PREDEFINED_KEY", keyId)
                    .putExtra("me.sign.extras.EXTRA_IS_NOTIFY", true)
                    .putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", EncryptedDocumentDetailFragment::class.java)
                pushIntentHandler.pendingIntent(intent, 3)
            }

            4 -> {
                // A notification is built unless the app is resumed on a UserConfirmationFragment.
                // In that case the map goes straight to that fragment at the end of this branch,
                // and null suppresses the notification.
                val currentFragment = fragmentHolder.getFragment()
                if (stateHolder.getData().currentState != Lifecycle.State.RESUMED || currentFragment !is UserConfirmationFragment) {
                    // If the status request returns null, the !! throws and the thread's catch
                    // logs it, so no notification appears.
                    val userDetails = fetchStatusRepository.requestUserStatus(userPrefs)!!
                    // This is posted to the main looper because this code runs on the worker
                    // thread. The update therefore runs later than, and independently of, building
                    // the intent below.
                    Handler(Looper.getMainLooper()).post { pushIntentHandler.updateUserDetails(userDetails) }
                    val keyId = (map["kid"] ?: "-1").toInt()
                    val keyRequests = userDetails.keyRequestsBody
                    // Fall back to the default request when the pushed key is not in the list.
                    val request = keyRequests.keyRequests.firstOrNull { it.releasedKeyId == keyId }
                        ?: run {
                            // Logged rather than thrown, so the push still produces a notification
                            // for the first request with details.
                            Timber.e(NotEnoughDataForPush(pushType))
                            keyRequests.findFirstWithDetails()
                        }
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("extra_from_key_requests", true)
                    intent.putExtra("extra_key", request.id)
                    intent.putExtra("extra_released_key", request.releasedKeyId)
                    intent.putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", ShowingCertificateFragment::class.java)
                    intent.putExtra(
                        "extra_key_request_body",
                        Moshi.Builder().build().adapter(KeyReleaseRequestDto::class.java).toJson(request)
                    )
                    return pushIntentHandler.pendingIntent(intent, 4)
                }
                currentFragment.accept(map)
                null
            }

            5 -> {
                // Types 5 and 7 differ only in the flag given to confirmationIntent. When resumed,
                // only a UserConfirmationFragment receives the map, and any other screen drops the
                // push without a notification.
                if (stateHolder.getData().currentState != Lifecycle.State.RESUMED) {
                    return pushIntentHandler.pendingIntent(MainActivityIntents.confirmationIntent(this, false), 5)
                }
                val currentFragment = fragmentHolder.getFragment()
                if (currentFragment is UserConfirmationFragment) {
                    currentFragment.accept(map)
                }
                null
            }

            7 -> {
                if (stateHolder.getData().currentState != Lifecycle.State.RESUMED) {
                    return pushIntentHandler.pendingIntent(MainActivityIntents.confirmationIntent(this, true), 7)
                }
                val currentFragment = fragmentHolder.getFragment()
                if (currentFragment is UserConfirmationFragment) {
                    currentFragment.accept(map)
                }
                null
            }

            8 -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", NotificationFragment::class.java)
                val currentFragment = fragmentHolder.getFragment()
                val state = stateHolder.getData().currentState
                Timber.d("pushHandler: push type 8: currentFragment=$currentFragment, state=$state")
                // There are three outcomes. Resumed on NotificationFragment gives accept(null) and
                // no notification. Not resumed while NotificationFragment is the held fragment
                // gives pendingIntentForData(map, false). Anything else opens NotificationFragment
                // through pendingIntent(intent, 8).
                if (stateHolder.getData().currentState != Lifecycle.State.RESUMED || currentFragment !is NotificationFragment) {
                    return if (stateHolder.getData().currentState != Lifecycle.State.RESUMED && currentFragment is NotificationFragment) {
                        pushIntentHandler.pendingIntentForData(map, false)
                    } else {
                        pushIntentHandler.pendingIntent(intent, 8)
                    }
                }
                (currentFragment as MapConsumer).accept(null)
                null
            }

            9 -> {
                val currentFragment = fragmentHolder.getFragment()
                // When resumed on a MapConsumer other than DocumentsListFragment, that consumer
                // gets the map and no notification is posted. When resumed on
                // DocumentsListFragment, it receives null and a notification is still built. Every
                // other state also builds one from the map.
                if (stateHolder.getData().currentState != Lifecycle.State.RESUMED ||
                    currentFragment !is MapConsumer ||
                    currentFragment is DocumentsListFragment
                ) {
                    if (stateHolder.getData().currentState == Lifecycle.State.RESUMED &&
                        currentFragment is MapConsumer &&
                        currentFragment is DocumentsListFragment
                    ) {
                        (currentFragment as MapConsumer).accept(null)
                        return pushIntentHandler.pendingIntentForData(map, true)
                    }
                    return pushIntentHandler.pendingIntentForData(map, true)
                }
                (currentFragment as MapConsumer).accept(map)
                null
            }

            else -> {
                // Any type without a branch ends here, including 6, which therefore only clears
                // existing notifications in onMessageReceived.
                Timber.e(NotEnoughDataForPush(pushType ?: -1))
                null
            }
        }
    }

    /**
     * Handles a push addressed to another saved user. It switches the active user to that user and
     * sends the tap to AuthFragment with the whole data map as arguments. With no type, or a null
     * result from the handler, it logs UnknownPushType and returns null.
     */
    fun handleForeignUserPush(
        userKey: String,
        remoteMessage: RemoteMessage
    ): PendingIntent? {
        Timber.d("PushMessagingService: pin setted but push not for current user")
        // The held pin is cleared before the active user changes, so no pin stays held for the
        // newly activated user.
        pinCodeHolder.clearPinCode()
        userPrefs.findUserByName(userKey)?.let { userPrefs.activateUser(it) }
        val type = remoteMessage.data["type"]
        if (type != null) {
            val pushType = type.toInt()
            val intent = MainActivityIntents.fragmentIntent(
                this,
                AuthFragment::class.java,
                HashMap(remoteMessage.data)
            )
            val pendingIntent = pushIntentHandler.pendingIntent(intent, pushType)
            if (pendingIntent != null) {
                return pendingIntent
            }
        }
        Timber.e(UnknownPushType())
        return null
    }

    /**
     * userKey and data["qr"] carry the same value when called from handleData. A push without qr
     * returns null at the qr check, so no notification is shown.
     */
    fun handleNoPinPush(
        userKey: String,
        remoteMessage: RemoteMessage
    ): PendingIntent? {
        Timber.d("PushMessagingService: pin not setted yet")
        userPrefs.findUserByName(userKey)?.let { userPrefs.activateUser(it) }
        val qr = remoteMessage.data["qr"] ?: return null
        // An unknown user is looked up with id -1.
        val pinSaved = pinManager.hasPinCode(userPrefs.findUserByName(qr)?.id ?: -1)
        // With a saved pin, the tap goes through AuthFragment carrying the push data, the same as
        // the foreign-user route.
        if (pinSaved) {
            Timber.d("PushMessagingService: pin saved")
            val type = remoteMessage.data["type"]
            if (type != null) {
                val pushType = type.toInt()
                val pendingIntent = pushIntentHandler.pendingIntent(
                    MainActivityIntents.fragmentIntent(
                        this,
                        AuthFragment::class.java,
                        HashMap(remoteMessage.data)
                    ),
                    pushType
                )
                if (pendingIntent != null) {
                    return pendingIntent
                }
            }
            Timber.e(UnknownPushType())
            return null
        }
        val user = userPrefs.findUserByName(qr)
        Timber.d("PushMessagingService: pin not saved: id =${user?.id}")
        val type = remoteMessage.data["type"]
        if (type != null) {
            // With no saved pin, the handler receives a bare Intent, so this method attaches no
            // target screen or push data.
            val pendingIntent = pushIntentHandler.pendingIntent(Intent(), type.toInt())
            if (pendingIntent != null) {
                return pendingIntent
            }
        }
        Timber.e(UnknownPushType())
        return null
    }



    /**
     * Must be given a PendingIntent. On Android O and above it ensures the channel exists first.
     * Creating an already existing channel again leaves the user's settings for it unchanged.
     * Below O, the builder ignores the channel id.
     */
    fun showNotification(title: String, body: String, intent: PendingIntent) {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fragment2 = "sign_doc_requests_channel"
            val notificationChannel = NotificationChannel(
                fragment2,
                fragment2, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = NotificationCompat.Builder(this, "sign_doc_requests_channel")
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(body)
        notificationBuilder.setContentIntent(intent)
        // accent color resource
        notificationBuilder.color = ContextCompat.getColor(this, 2131099713)
        // DEFAULT_ALL applies the default sound, vibration and lights.
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        // BigTextStyle lets a long body show in full when the notification is expanded.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
        // small icon drawable resource
        notificationBuilder.setSmallIcon(2131231215)
        notificationBuilder.setWhen(System.currentTimeMillis())
        // The notification is removed when the user taps it.
        notificationBuilder.setAutoCancel(true)
        notificationManager.notify(++notificationId, notificationBuilder.build())
    }
}

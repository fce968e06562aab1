/*
 * Keeps the notification service's collaborators in untyped slots and builds PendingIntents from
 * them. One reopens the launcher activity, optionally after broadcasting update data. The other
 * opens a given activity with its declared parent chain as the back stack.
 */
package app.delegates

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.core.app.NavUtils as NavigationUtils
import app.documents.DocumentsFetcher
import app.documents.EncryptedDocumentsFetcher
import app.fragments.FragmentHolder
import app.fragments.StateHolder
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import io.sentry.android.core.SentryLogcatAdapter
import me.sign.notifications.PushMessagingService
import user.details.UserDetails

/**
 * Builds the pending intents of [PushMessagingService] notifications. The slots keep the layout of
 * the constructor below: the service, the user store, the document and encrypted-document
 * fetchers, the status fetcher, the current-fragment holder and the app lifecycle state.
 */
class PushIntentHandler private constructor(@JvmField val mode: Int) {
    /**
     * Each slot is cast back to its type where it is used; a null service makes the
     * PushMessagingService casts throw.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    @JvmField var quinary: Any? = null
    @JvmField var senary: Any? = null
    @JvmField var septenary: Any? = null

    /**
     * This constructor always sets mode to 9.
     */
    constructor(
        service: PushMessagingService?,
        userPrefs: UserPrefsRepository,
        fetchDocuments: DocumentsFetcher,
        fetchEncryptedDocuments: EncryptedDocumentsFetcher,
        fetchStatusAndKeyRequests: FetchStatusRepository,
        currentFragmentHolder: FragmentHolder,
        appLifecycle: StateHolder
    ) : this(9) {
        primary = service
        secondary = userPrefs
        tertiary = fetchDocuments
        quaternary = fetchEncryptedDocuments
        quinary = fetchStatusAndKeyRequests
        senary = currentFragmentHolder
        septenary = appLifecycle
    }

    fun pendingIntentForData(updateData: HashMap<*, *>?, notifyFragment: Boolean): PendingIntent? {
        val service: Context = primary as PushMessagingService
        val launchIntentForPackage = service.packageManager.getLaunchIntentForPackage(service.packageName)
        // The broadcast is sent even when the package has no launch intent and null is returned.
        if (notifyFragment) {
            val intent = Intent()
            // The HashMap goes in as a Serializable extra; a null map is stored as a null value.
            intent.putExtra("extra_update_in_fragment_by_push", updateData)
            intent.action = "action_update_in_fragment_by_push"
            // The broadcast carries only an action, with no package or component, so any receiver
            // registered for that action gets it.
            service.sendBroadcast(intent)
        }
        val activity: PendingIntent?
        if (launchIntentForPackage != null) {
            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance of the launch
            // activity instead of stacking a new one.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses and updates one
            // PendingIntent for the launch intent.
            activity = PendingIntent.getActivity(
                service,
                0,
                launchIntentForPackage,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            activity = null
        }
        return activity
    }

    fun pendingIntent(intent: Intent, kind: Int): PendingIntent? {
        // The same flags are set on the caller's own intent, which also ends up last in the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val intents = ArrayList<Intent>()
        // An explicit component is used as is; otherwise it is resolved through the package
        // manager, and an intent that cannot be resolved gets no parents.
        var component = intent.component
        val service = primary as PushMessagingService
        if (component == null) {
            component = intent.resolveActivity(service.packageManager)
        }
        if (component != null) {
            // Parent activities go in front of the given intent.
            val insertAt = intents.size
            try {
                var parent = NavigationUtils.getParentActivityIntent(service, component)
                while (parent != null) {
                    intents.add(insertAt, parent)
                    parent = NavigationUtils.getParentActivityIntent(service, parent.component)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                SentryLogcatAdapter.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata")
                throw IllegalArgumentException(e)
            }
        }
        // The given intent always comes last.
        intents.add(intent)
        val requestCode: Int = when (kind) {
            // Kinds 5, 6 and 9 share request code 0, so they replace each other's PendingIntent.
            // Other kinds use uptime millis truncated to Int.
            5, 6, 9 -> 0
            else -> SystemClock.uptimeMillis().toInt()
        }
        if (intents.isEmpty()) {
            throw IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent")
        }
        val intentArray = intents.toTypedArray()
        // Only a copy of the first intent gets the task flags, so the back stack starts in a fresh
        // task and the intents in the list are left unchanged.
        intentArray[0] = Intent(intentArray[0]).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        )
        // The PendingIntent is immutable, and UPDATE_CURRENT replaces the extras of an existing
        // one with the same request code.
        return PendingIntent.getActivities(
            service,
            requestCode,
            intentArray,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            null
        )
    }

    /**
     * Stores the user details first, then activates that user by the same id.
     */
    fun updateUserDetails(userDetails: UserDetails) {
        val userPrefs = secondary as UserPrefsRepository
        userPrefs.updateUser(userDetails)
        userPrefs.activateUserByQr(userDetails.id)
    }

    /** A push whose documents or key could not be found. */
    class NotEnoughDataForPush(pushType: Int) : Exception("not enough data for push type $pushType")

    /**
     * Carries no message, unlike NotEnoughDataForPush.
     */
    class UnknownPushType : Exception()
}

/*
 * Starts SMS User Consent listening through Play services and holds the activity-result contract
 * used to launch the consent intent.
 */
package app.di3

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * SMS User Consent helper: [startListening] asks Play services for the next code SMS, and
 * SMSReceiver launches the consent intent through the [QODE_LENGTH] contract.
 */
class SettingsRepository {
    val QODE_LENGTH = ActivityResultContracts.StartActivityForResult()

    fun startListening(activity: Activity) {
        // A null sender lets a message from any number qualify.
        SmsRetriever.getClient(activity).startSmsUserConsent(null)
    }
}

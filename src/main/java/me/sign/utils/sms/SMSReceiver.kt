/*
 * Receives SMS Retriever broadcasts and runs the user-consent flow to pull a numeric code out of
 * an SMS. When a broadcast arrives with a success status, it launches the consent intent through a
 * result launcher registered on the fragment. If the user accepts, the message text is searched
 * for its first run of digits, which is handed to listener. The receiver must be constructed while
 * the fragment can still register for activity results.
 */
package me.sign.utils.sms

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import app.di3.SettingsRepository
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import timber.log.Timber

class SMSReceiver(
    activity: WeakReference<Fragment?>,
    private val smsCodeRetriever: SettingsRepository,
) : BroadcastReceiver() {
    /**
     * Receives the extracted code; while it is null, codes are dropped.
     */
    var listener: ((String) -> Unit)? = null
    /**
     * Registered at construction; stays null if the weak reference is already cleared, and then no
     * consent prompt is ever shown.
     */
    private val consentLauncher = activity.get()?.registerForActivityResult(smsCodeRetriever.QODE_LENGTH, ::onConsentResult)
    private fun onConsentResult(result: ActivityResult) {
        // Only RESULT_OK leads to parsing; cancellation and any other result code are ignored.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                result.handleSuccess()
            }

            Activity.RESULT_CANCELED -> Unit
        }
    }

    /**
     * Matches the first run of consecutive digits, e.g. "Code 4821, valid 5 min" gives "4821".
     */
    val codePattern = Pattern.compile("\\d+")

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
            val status = (intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status) ?: return
            // Any status code other than STATUS_SUCCESS is ignored.
            when (status.statusCode) {
                STATUS_SUCCESS -> {
                    // Launch failures are logged and swallowed, so the listener simply never
                    // receives a code.
                    try {
                        (extras[SmsRetriever.EXTRA_CONSENT_INTENT] as? Intent)?.let {
                            consentLauncher?.launch(it)
                        }
                    } catch (e: java.lang.IllegalStateException) {
                        Timber.e(e)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e)
                    }

                }
            }
        }
    }

    private fun ActivityResult.handleSuccess() {
        this.data?.let { intent: Intent ->
            val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
            // A missing message becomes an empty string, which has no match, so no code is
            // produced.
            val matcher = codePattern.matcher(message)
            var code: String? = null
            if (matcher.find()) {
                code = matcher.group()
            }
            // The listener is called only when digits were found.
            code?.let { listener?.invoke(it) }
        }
    }


    companion object {
        const val STATUS_SUCCESS = 0
    }

}

/*
 * Supplies the options hook that Sentry's Android init calls with its options. configure leaves
 * them untouched, so each setting keeps the value Sentry loaded.
 */
package app.sign

import android.app.Application
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions

/**
 * The options hook App passes to SentryAndroid.init. The DSN and the other settings come from the
 * manifest's io.sentry.* meta-data; SentryAndroid installs the fragment and activity integrations
 * itself, so nothing more is set here.
 */
class SentryOptionsAction(val application: Application) : Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(options: SentryAndroidOptions) {}
}

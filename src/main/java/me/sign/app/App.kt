/*
 * Starts the application. It brings up Koin, then, holding the user preferences repository's lock,
 * moves a legacy single user (stored user object, QR value and optional PIN hash) into the
 * multi-user store. After that it installs the global RxJava error handler, Sentry and AppMetrica.
 * App-start metrics bracket the whole sequence. The lazy fields resolve through Koin, so onCreate
 * reads them only after startKoin. The companion loads the native crypto library when the class is
 * initialised.
 */
package me.sign.app

import app.certificate2.KoinProvider
import app.di2.AppHandlers
import app.di4.ModuleRegistry
import app.sign.SentryOptionsAction
import app.user.UserPrefsRepository
import app.user.PinCodeStore
import app.auth.certstore.AuthCertificateStore
import sign.flow.CallbackDispatcher
import app.core.SentryScopeAction
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import me.sign.core.storage.PrefsManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import timber.log.Timber
import java.util.Timer

class App : Application(), KoinComponent {
    /**
     * SYNCHRONIZED makes the first reader on any thread resolve the instance exactly once. Later
     * reads reuse it.
     */
    val userPrefs: Lazy<UserPrefsRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UserPrefsRepository>()
    }
    val authCertificatePrefs: Lazy<AuthCertificateStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AuthCertificateStore>()
    }
    val appPrefs: Lazy<PrefsManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PrefsManager>()
    }

    override fun onCreate() {

        // Called before super.onCreate and paired with onApplicationPostCreate at the end, so the
        // measured span covers all of startup.
        io.sentry.android.core.performance.AppStartMetrics.onApplicationCreate(this)
        super.onCreate()


        // Must come before the userPrefs read below, since that lazy value is resolved from this
        // graph.
        startKoin {
            androidContext(this@App)
            modules(
                ModuleRegistry.modules
            )
        }


        val userPrefs = userPrefs.value
        // Any other code that synchronizes on this same repository instance waits until the
        // migration has finished.
        synchronized(userPrefs) {
            when {
                // Migration runs only while the legacy flag is set. Every path that finds nothing
                // to migrate clears it, so later launches skip this block.
                userPrefs.isLegacyPrefsEnabled() -> {
                    val prefsManager = userPrefs.prefsManager
                    when {
                        prefsManager.hasKey(PrefsManager.Keys.CURRENT_USER) -> {
                            when {
                                prefsManager.hasKey(PrefsManager.Keys.QR_CODE_VALUE) -> {
                                    var user: UserStatusAndKeyRequestsResponse? = prefsManager.getObject(
                                        PrefsManager.Keys.CURRENT_USER,
                                        UserStatusAndKeyRequestsResponse::class.java
                                    ) as UserStatusAndKeyRequestsResponse?
                                    var qr: String? = prefsManager.getString(PrefsManager.Keys.QR_CODE_VALUE)
                                    when {
                                        // Both values are required, because the migrated user
                                        // record is built from the user combined with its QR code.
                                        user != null && qr != null -> {
                                            Timber.d(
                                                "legacyUser id=" + user.id + " roles size=" + user.roles?.size
                                            )
                                            // The flag is cleared before any writes, and the catch
                                            // sets it back. Legacy keys are removed only after
                                            // every write in the try succeeds, so a failed
                                            // migration is attempted again on the next launch.
                                            userPrefs.setLegacyPrefsEnabled(false)
                                            try {
                                                userPrefs.updateUser(user.withQrCode(qr))
                                                userPrefs.activateUserByQr(user.id)

                                                if (prefsManager.hasKey(PrefsManager.Keys.PIN_CODE)) {
                                                    // The hash is stored under a per-user key from
                                                    // PinCodeStore.pinCodeKey(user.id). If getString
                                                    // returns null despite hasKey, the !! throws, and
                                                    // the catch re-enables the flag.
                                                    val pinCodeHash = prefsManager.getString(PrefsManager.Keys.PIN_CODE)!!
                                                    timber.log.Timber.d("migrating pincode", *arrayOfNulls<Any>(0))
                                                    // apply() writes asynchronously; the legacy PIN key
                                                    // is removed right after.
                                                    userPrefs.pinCodePrefs.prefs.edit()
                                                        .putString(PinCodeStore.pinCodeKey(user.id), pinCodeHash)
                                                        .apply()
                                                    prefsManager.remove(PrefsManager.Keys.PIN_CODE)
                                                    timber.log.Timber.d("Пин-код перенесен в новое хранилище")
                                                }

                                                prefsManager.remove(PrefsManager.Keys.CURRENT_USER)
                                                prefsManager.remove(PrefsManager.Keys.QR_CODE_VALUE)
                                                Timber.d("Миграция юзера успешна")
                                            } catch (e: Throwable) {
                                                userPrefs.setLegacyPrefsEnabled(true)
                                                Timber.e(e)
                                            }
                                        }

                                        else -> {
                                            // With either value missing, nothing is written. The
                                            // values are logged and reported through Sentry, and
                                            // the flag stays set so the next start tries again.
                                            Timber.d(
                                                "Что-то пошло не так при миграции: user=" + user
                                                    + "; qr=" + qr
                                            )
                                            Sentry.withScope(
                                                SentryScopeAction(
                                                    user,
                                                    qr,
                                                    userPrefs
                                                )
                                            )
                                            userPrefs.setLegacyPrefsEnabled(true)
                                        }
                                    }
                                }

                                else -> {
                                    // A stored user without a QR value is not migrated, and the
                                    // flag is cleared anyway.
                                    userPrefs.setLegacyPrefsEnabled(false)
                                    Timber.d("Миграция юзера не требуется")
                                }
                            }
                        }

                        else -> {
                            userPrefs.setLegacyPrefsEnabled(false)
                            Timber.d("Миграция юзера не требуется")
                        }
                    }
                }

                else -> {
                    userPrefs.setLegacyPrefsEnabled(false)
                    Timber.d("Миграция юзера не требуется")
                }
            }
        }
        // Installs the process-wide RxJava handler, which receives errors that no subscriber could
        // take.
        RxJavaPlugins.setErrorHandler(CallbackDispatcher(
            19,
            AppHandlers(7)
        ))
        val application = applicationContext as Application
        // Sentry is initialised before its scope is configured with this App.
        SentryAndroid.init(application, SentryOptionsAction(application))
        Sentry.configureScope(CallbackDispatcher(20, this))

        // Create a new configuration builder for the specified  API key (the app's own key is not in the source; a
        // nil key of the SDK's format lets the real SDK start without an account):
        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)

        // Activity auto-tracking is enabled only after activate has run with the config above.
        YandexMetrica.enableActivityAutoTracking(this as Application)

        // Closes the startup span opened at the start of onCreate.
        AppStartMetrics.onApplicationPostCreate(this)

    }

    companion object {
        /**
         * Process-wide nullable timer slot that starts as null.
         */
        var syncTimer: Timer? = null

        init {
            // Runs when App is initialised, before onCreate. A missing library throws
            // UnsatisfiedLinkError and stops startup.
            System.loadLibrary("lc_crypto_jni")
        }
    }

    /**
     * Every KoinComponent get in this class, including the lazy fields, resolves through the
     * instance KoinProvider returns for this App.
     */
    override fun getKoin(): org.koin.core.Koin = KoinProvider.get(this)
}

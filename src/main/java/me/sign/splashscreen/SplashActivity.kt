/*
 * Decides where the app goes at launch. A hierarchical deep link in the starting intent first
 * fills the presenter's deep link parser and may select a profile. The profile manager's state
 * then picks the auth, profile list or start screen, and this activity starts it and finishes. The
 * presenter is injected with this activity as a parameter and supplies the profile manager, auth
 * checker, parser and released keys repository.
 */
package me.sign.splashscreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.measurement.internal.r2_2
import core.SettingsStore
import core.StartupInitializer
import databinding.SplashBinding
import me.sign.PrefsManager.Keys
import me.sign.authpinscreen.AuthActivity
import me.sign.base.presenter.BasePresenterActivity
import me.sign.profiles_list.view.ProfilesListActivity
import me.sign.start.StartActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import splash.SplashPresenter

class SplashActivity : BasePresenterActivity<SplashBinding, SplashPresenter>() {

    override val binding: SplashBinding by lazy(LazyThreadSafetyMode.NONE) {
        SplashBinding.inflate(layoutInflater)
    }

    override val presenter: SplashPresenter by inject { parametersOf(this) }

    private val settings: SettingsStore by inject()

    private val startupInitializer: StartupInitializer by inject()

    /**
     * Set in onCreate so that onResume does not repeat a navigation this instance has already
     * started.
     */
    private var launchedOnCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        launchedOnCreate = true
        r2_2.C(applicationContext, startupInitializer)
        navigateOnLaunch()
    }

    override fun onResume() {
        super.onResume()
        if (settings.getBoolean(Keys.AUTO_START_SETTING_SCREEN_WAS_SHOWED) && !launchedOnCreate) navigateOnLaunch()
    }

    /**
     * Deep link handling comes first because it may select a profile, which changes the active
     * profile read below.
     */
    private fun navigateOnLaunch() {
        getIntent()?.data?.let { uri ->
            if (uri.isHierarchical) {
                processDeepLink(uri)
            }
        }
        val profileManager = presenter.profileManager
        val activeProfile = profileManager.activeProfile()
        val hasProfilesWithoutActive = activeProfile == null && profileManager.profiles().isNotEmpty()
        val hasCompany = profileManager.activeProfile()?.company != null
        val hasInitBytes = profileManager.prefs.getString(Keys.RANDOM_INIT_BYTES) != null
        // The auth screen needs all three conditions: auth required for the active profile (id -1
        // when none), stored init bytes, and a company on that profile. Otherwise, profiles with
        // none active, or a company, lead to the profile list. With no profiles at all, the start
        // screen opens.
        val targetActivity = when {
            presenter.authChecker.isAuthRequired(activeProfile?.id ?: -1)
                    && hasInitBytes
                    && hasCompany ->
                AuthActivity::class.java

            hasProfilesWithoutActive || hasCompany -> ProfilesListActivity::class.java

            else -> StartActivity::class.java
        }

        Intent(this, targetActivity)
            .putExtra("extra_update_check", true)
            .putExtra("extra_notification_check", true)
            .apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }.run {
                startActivity(this)
            }

        // Finishing removes the splash screen from the back stack, so Back from the target does
        // not return here.
        finish()
    }

    private fun processDeepLink(uri: Uri) {
        val profileManager = presenter.profileManager
        val parser = presenter.deepLinkParser
        val link = uri.toString()
        parser.linkType = if (link.substringBefore("?").substringAfter("signme://") == "sign") 1 else 2
        val params = parser.params
        // Cleared so parameters from an earlier link do not carry over.
        params.clear()
        val fullLink = uri.toString()
        // Query string of the link split into name/value pairs
        val query: Map<String, String> = if (!fullLink.contains("?")) {
            emptyMap()
        } else {
            val pairs = fullLink.substringAfter("?").split("&")
            val parsed = LinkedHashMap<String, String>()
            for (pair in pairs) {
                // "a=1&b=2" gives a→1 and b→2. A pair without "=" maps to itself ("x" gives x→x),
                // a repeated name keeps its last value, and nothing is URL-decoded.
                parsed[pair.substringBefore("=")] = pair.substringAfter("=")
            }
            parsed
        }
        for ((name, value) in query) {
            params[name] = value
        }
        // A kid parameter selects the profile of the released key whose keyId matches as text, and
        // falls back to the first profile. Without kid, the first profile is selected only when
        // none is active. An empty profile list selects nothing.
        val keyId = params["kid"]
        if (keyId != null) {
            val key = presenter.releasedKeysRepository.getAll().firstOrNull { keyId == it.keyId.toString() }
            if (key != null) {
                profileManager.selectProfile(key.profileId)
            } else {
                profileManager.profiles().firstOrNull()?.let { profileManager.selectProfile(it.id) }
            }
        } else if (profileManager.activeProfile() == null) {
            profileManager.profiles().firstOrNull()?.let { profileManager.selectProfile(it.id) }
        }
    }
}

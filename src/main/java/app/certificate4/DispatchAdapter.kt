/*
 * Dispatches callbacks by kind. As an RxJava Consumer, every kind except 9 passes the item to
 * target as a one-argument function, apply does the same and returns the result, and the
 * two-argument accept forwards a value and throwable together. Kind 9 instead treats target as a
 * SplashErrorHandler. It reads the splash fragment's optional deep link and activates a user, then
 * chooses the next screen from the PIN, QR and seed state. Finally it empties the back stack and
 * shows that screen with the launching intent's extras.
 */
package app.certificate4

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import deeplink.LinkType
import me.sign.R
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.splashscreen.SplashFragment
import me.sign.ui.start.StartFragment
import app.authpin.FragmentTransactions
import app.splash.SplashErrorHandler
import io.reactivex.rxjava3.functions.Consumer

class DispatchAdapter(
    val kind: Int,
    val target: Any,
) : Consumer<Any> {

    /**
     * Forwards a result and error pair unchanged whatever the kind, so target must take two
     * nullable arguments.
     */
    fun accept(value: Any?, throwable: Throwable?) {
        (target as (Any?, Throwable?) -> Unit).invoke(value, throwable)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun accept(o: Any) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(o)
            1 -> (target as (Any?) -> Any?).invoke(o)
            2 -> (target as (Any?) -> Any?).invoke(o)
            3 -> (target as (Any?) -> Any?).invoke(o)
                        9 -> {
                            // Returns without navigating when the handler holds no splash
                            // fragment.
                            val fragment = (target as SplashErrorHandler).fragment as SplashFragment?
                                ?: return
                            // A missing EXTRA_URI argument leaves uri null, which skips user
                            // selection and goes straight to validation with the current active
                            // user.
                            val uri =
                                fragment.arguments?.getString("EXTRA_URI")?.let(Uri::parse)
        
                            with(fragment.presenter) {
                                // stage 1: find user
                                if (uri != null && uri.isHierarchical) {
                                    deepLinkHandler.apply {
                                        val link = uri.toString().substringBefore("?")
                                        type = when (link.substringAfter("signme://")) {
                                            "sign" -> LinkType.SIGN
                                            else -> LinkType.UNKNOWN
                                        }
                                        // Clears params left from an earlier link before the new
                                        // ones are added.
                                        this.params.clear()
                                        val query = uri.toString()
                                        val queryParams: Map<String, String> =
                                            if (!query.contains("?")) {
                                                emptyMap()
                                            } else {
                                                val parsed = LinkedHashMap<String, String>()
                                                // Splits on & and then on the first =, so a=1&b=x=y
                                                // gives a→1 and b→x=y; a pair without = maps its
                                                // whole text to itself, and a repeated key keeps its
                                                // last value.
                                                for (pair in query.substringAfter("?").split("&")) {
                                                    parsed[pair.substringBefore("=")] = pair.substringAfter("=")
                                                }
                                                parsed
                                            }
                                        this.params.putAll(queryParams)
                                        // With a kid, the owner of the released key whose id
                                        // matches is activated; if no key matches, the first
                                        // stored user is activated instead.
                                        val kid = params["kid"]
                                        if (kid != null) {
                                            releasedKeysPrefs
                                                .getAllReleasedKeys()
                                                .find { k ->
                                                    kid == k.keyId.toString()
                                                }?.also { eK ->
                                                    userPrefs.activateUserByQr(eK.userOwnerId)
                                                } ?: userPrefs.getAllUsers().firstOrNull()?.also { u ->
                                                userPrefs.activateUserByQr(u.id)
                                            }
                                        } else if (userPrefs.getActiveUser() == null) {
                                            // Without a kid, the first user is activated only when
                                            // no user is active yet.
                                            userPrefs.getAllUsers().firstOrNull()?.also { u ->
                                                userPrefs.activateUserByQr(u.id)
                                            }
                                        }
                                    }
                                }
        
                                // stage 2: validate auth
                                val activeUser = userPrefs.getActiveUser()
                                // True only when no user is active although users exist.
                                val userIsNull = activeUser == null && userPrefs.getAllUsers().isNotEmpty()
                                val qrIsValid = userPrefs.getActiveUser()?.qrCode != null
                                val seedIsValid = userPrefs.prefsManager.getString(Keys.RANDOM_INIT_BYTES) != null
                                // Falls back to -1 when no user is active, for the PIN lookup
                                // below.
                                val userId = activeUser?.id ?: -1
        
                                pinCodePrefs.hasPinCode(userId).let {
                                    // Example: PIN, QR and seed all present opens AuthFragment; no
                                    // QR with an active user, or no users at all, opens
                                    // StartFragment; no active user among existing users, or a QR
                                    // but no PIN or seed, opens ProfilesListFragment.
                                    when {
                                        it and (qrIsValid and seedIsValid) -> AuthFragment::class.java
                                        !userIsNull && !qrIsValid -> StartFragment::class.java
                                        else -> ProfilesListFragment::class.java
                                    }
                                }
                            }.newInstance().apply {
                                // Empties the whole back stack, so the chosen screen becomes its
                                // only entry once added below.
                                fragment.parentFragmentManager.popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                                val transaction = FragmentTransactions.beginAnimated(
                                        fragment.parentFragmentManager,
                                        R.anim.enter_from_right,
                                        R.anim.exit_to_left,
                                        R.anim.pop_enter_from_left,
                                        R.anim.pop_exit_to_right
                                    )
                                // Arguments are set before commit so the new fragment has them
                                // when it is created.
                                arguments = Bundle().apply {
                                    // A file shared into the app (SEND, SEND_MULTIPLE) reaches the auth screen with its action and stream.
                                    fragment.activity?.intent?.let { putAll(it.extras ?: Bundle()); putString("EXTRA_ACTION", it.action) }
                                    putBoolean("extra_update_check", true)
                                    putBoolean("extra_notification_check", true)
                                }
                                transaction.replace(R.id.container, this)
                                // Records the replacement on the freshly emptied back stack.
                                transaction.addToBackStack(null)
                                transaction.commit()
                            }
                        }
                        10 -> (target as (Any?) -> Any?).invoke(o)
                        12 -> (target as (Any?) -> Any?).invoke(o)
            else -> (target as (Any?) -> Any?).invoke(o)
        }
    }

    /**
     * Function-style counterpart of accept: every kind casts target to a one-argument function and
     * returns its result.
     */
    fun apply(p1: Any): Any? {
        return when (kind) {
            5 -> (target as (Any) -> Any?).invoke(p1)
            6 -> (target as (Any) -> Any?).invoke(p1)
            7 -> (target as (Any) -> Any?).invoke(p1)
            11 -> (target as (Any) -> Any?).invoke(p1)
            13 -> (target as (Any) -> Any?).invoke(p1)
            14 -> (target as (Any) -> Any?).invoke(p1)
            15 -> (target as (Any) -> Any?).invoke(p1)
            else -> (target as (Any) -> Any?).invoke(p1)
        }
    }
}

/*
 * Provides two fragment-bound actions chosen by the kind. Kind 0 builds a key pair from the active
 * user's QR code and crypto algorithm, stores it with the typed PIN, and then submits that PIN to
 * the presenter. Any other kind returns the Koin parameters for the presenter.
 */
package app.authpin

import app.crypto.gost.KeyAlgorithm
import org.koin.core.parameter.parametersOf
import gost.GostKeys
import me.sign.ui.authpinscreen.AuthFragment

/**
 * Actions of AuthFragment.
 * Kind 0 = derive the keys from the active user's QR code, store them with the entered PIN and submit the PIN,
 * any other kind = create the presenter.
 */
internal class AuthSubmitAction(val fragment: AuthFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val f = fragment
            val authPresenter = f.presenter
            // The PIN is read from stringBuilder here and again at submit, so both steps see the
            // same digits unless the builder changes in between.
            val pin = f.stringBuilder.toString()

            val activeUser = authPresenter.userPrefs.requireActiveUser()
            val key = GostKeys.createKeyPair(
                KeyAlgorithm.fromAlgorithmName(authPresenter.userPrefs.requireActiveUser().cryptoAlgorithm),
                activeUser.qrCode.toByteArray(Charsets.UTF_8)
            )
            // canPay selects the storage: saveTempMeta with null and -1 as its last arguments, or
            // saveCertificate with null as its second argument.
            if (authPresenter.userPrefs.requireActiveUser().canPay) {
                // copyOf gives each save its own arrays, and the !! throws if the pair lacks a
                // key.
                authPresenter.authCrtPrefs.saveTempMeta(authPresenter.userPrefs.requireActiveUser(), key.getPrivateKey()!!.copyOf(), key.getPublicKey()!!.copyOf(), pin, null, -1)
            } else {
                authPresenter.authCrtPrefs.saveCertificate(
                    authPresenter.userPrefs.requireActiveUser(), null,
                    key.getPrivateKey()!!.copyOf(), key.getPublicKey()!!.copyOf(), pin
                )
            }
            f.presenter.submitPin(f.stringBuilder.toString())
            Unit
        }
        else -> {
            val f = fragment
            // When the arguments or the EXTRA_LAUNCHED_FOR_AUTH_RESULT flag are missing, false is
            // passed.
            parametersOf(f, f.presenterArguments, f.arguments?.getBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT", false) ?: false)
        }
    }
}

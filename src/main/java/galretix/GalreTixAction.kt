package galretix

import android.os.Bundle
import app.authpin.FragmentTransactions
import app.certificate2.KeyReleaseNotifier
import app.certificate2.PresenterParams
import app.credential.util.CheckUsersDataLauncher
import app.credential.util.DocumentsListLauncher
import app.credential.util.ErrorDialogHelper
import app.credential.util.ObservableUtils
import app.credential.util.SmevCheckLauncher
import app.crypto.gost.KeyAlgorithm
import app.keyrelease.SignScreenController
import app.ui.binding.PasscodeKeypadBinding
import gost.GostKeys
import io.reactivex.rxkotlin.subscribeBy
import me.sign.R
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.galretix.GalreTixFragment

/**
 * Runs one of several fragment steps chosen by actionId. An instance can be kept as the fragment's
 * pendingAction and run later. Ids 10 and 11 return a value; every other id returns Unit.
 */
class GalreTixAction(private val fragment: GalreTixFragment, private val actionId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (actionId) {
            // Taps are blocked and progress is shown before the slow work. Input comes back
            // through the callbacks: callback 0 via handleError, callback 1 via the event after
            // the auth check.
            0 -> {
                (fragment.requireBinding() as PasscodeKeypadBinding).root.isClickable = false
                (fragment.requireBinding() as PasscodeKeypadBinding).progressBar.show()
                val presenter = fragment.presenter
                val password = presenter.userPinCodeHolder.getPinCode().toString()
                val userPrefs = presenter.userPrefs
                val activeUserBlob = userPrefs.requireActiveUser()
                val algorithm = userPrefs.requireActiveUser().cryptoAlgorithm
                // The algorithm comes from the active user's record, and the key pair is built
                // from that user's QR code bytes.
                val algorithmName = KeyAlgorithm.fromAlgorithmName(algorithm)
                val bytes = activeUserBlob.qrCode.toByteArray()
                val keyPair = GostKeys.createKeyPair(algorithmName, bytes)
                // The certificate is saved before the image flow starts, with copies of both key
                // arrays and the entered PIN as password. The !! throws if either key is null, so
                // nothing is saved in that case.
                presenter.authCrtPrefs.saveCertificate(
                    userPrefs.requireActiveUser(),
                    null,
                    keyPair.publicKey()!!.copyOf(),
                    keyPair.privateKey()!!.copyOf(),
                    password
                )
                // The image is built on IO and delivered on main. Callback 0 handles failure and 1
                // handles success. Keeping the subscription in the presenter's disposables ties
                // its life to theirs.
                presenter.disposables.add(
                    ObservableUtils.observeSingleOnMain(
                        ObservableUtils.subscribeSingleOnIo(
                            presenter.imageGenerator.createImageFlow(userPrefs.requireActiveUser())
                        )
                    ).subscribeBy(
                        onError = GalreTixCallback(presenter, 0),
                        onSuccess = GalreTixCallback(presenter, 1)
                    )
                )
            }
            1 -> SignScreenController.showAuthScreen(fragment.C())
            // Ids 2 and 3 both open the confirmation screen with esia_show_extra true. Id 5 opens
            // it with the flag false.
            2 -> {
                fragment.C().T()
                FragmentTransactions
                    .beginAnimated(fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    .i(R.id.container_content, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", true)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            3 -> {
                fragment.C().T()
                FragmentTransactions
                    .beginAnimated(fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    .i(R.id.container_content, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", true)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            4 -> {
                val activity = fragment.activity
                if (activity != null) {
                    ErrorDialogHelper.show(activity)
                }
            }
            5 -> {
                fragment.C().T()
                FragmentTransactions
                    .beginAnimated(fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    .i(R.id.container_content, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", false)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            6 -> {
                fragment.C().T()
                FragmentTransactions
                    .beginAnimated(fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    .i(R.id.container_content, KeyRequestsListFragment())
                    .addToBackStack(null)
                    .commit()
            }
            7 -> {
                // Input is re-enabled before leaving for the documents list.
                fragment.enableInput()
                fragment.C().T()
                DocumentsListLauncher.launch(fragment.C())
            }
            8 -> {
                fragment.C().U(1, null)
                FragmentTransactions
                    .beginAnimated(fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020)
                    .i(R.id.container_content, BrokenReleasedKeysFragment())
                    .addToBackStack(null)
                    .commit()
            }
            9 -> {
                fragment.C().T()
                KeyReleaseNotifier.notifyReleased(fragment.C(), false)
            }
            // Ids 10 and 11 hand a value back to the caller instead of performing navigation.
            10 -> return PresenterParams.of(fragment)
            // If the arguments or the key are missing, the result is true.
            11 -> return fragment.arguments?.getBoolean("is_new_pass_param", true)
                            ?: true
            12 -> SmevCheckLauncher.launch(fragment.C())
            else -> CheckUsersDataLauncher.launch(fragment.C())
        }
        return Unit
    }
}

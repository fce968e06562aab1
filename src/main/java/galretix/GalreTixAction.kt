/*
 * Bundles the screen's navigation and key-creation steps into one function object, where actionId
 * picks a single branch, so a presenter can either run it at once or store it on the fragment
 * until the fragment is started. Branch 0 derives a key pair from the active user's stored QR data
 * and saves it as a certificate under the entered PIN. It then renders the user's image off the
 * main thread and hands the outcome to GalreTixCallback. Most other branches replace the content
 * of R.id.container or launch another screen through the parent FragmentManager. Branches 10 and
 * 11 return a value; every other branch returns Unit.
 */
package galretix

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.certificate2.KeyReleaseNotifier
import app.certificate2.ObjectArrays
import app.credential.util.CheckUsersDataLauncher
import app.credential.util.DocumentsListLauncher
import app.credential.util.ErrorDialogHelper
import app.credential.util.ObservableUtils
import app.credential.util.SmevCheckLauncher
import app.keyrelease.SignScreenController
import app.crypto.gost.KeyAlgorithm
import app.ui.binding.PasscodeKeypadBinding
import gost.GostKeys
import me.sign.R
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.galretix.GalreTixFragment

/**
 * The return value matters only for ids 10 and 11. An id outside 0..12 falls through to the else
 * branch and calls CheckUsersDataLauncher.
 */
class GalreTixAction(private val fragment: GalreTixFragment, private val actionId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (actionId) {
            // Clicks are blocked and progress is shown before the key work starts.
            // GalreTixCallback later calls enableInput or resetIndicator on the fragment when the
            // image flow ends.
            0 -> {
                (fragment.requireBinding() as PasscodeKeypadBinding).root.isClickable = false
                (fragment.requireBinding() as PasscodeKeypadBinding).progressBar.showProgress()
                val presenter = fragment.getPresenter() as GalreTixPresenter
                // The PIN is read as text and becomes the password protecting the saved
                // certificate. GalreTixCallback reads the same holder again for the auth status
                // check.
                val password = presenter.userPinCodeHolder.getPinCode().toString()
                val userPrefs = presenter.userPrefs
                val activeUserBlob = userPrefs.requireActiveUser()
                val algorithm = userPrefs.requireActiveUser().cryptoAlgorithm
                val algorithmName = KeyAlgorithm.fromAlgorithmName(algorithm)
                val bytes = activeUserBlob.qrCode.toByteArray()
                // The key material comes from the UTF-8 bytes of the user's qrCode string, with
                // KeyAlgorithm resolved from the user's cryptoAlgorithm name.
                val keyPair = GostKeys.createKeyPair(algorithmName, bytes)
                // Both keys are passed as copies and the second argument as null. The !!
                // assertions throw NullPointerException if either key is missing, which stops the
                // branch before the image flow is subscribed.
                presenter.authCrtPrefs.saveCertificate(
                    userPrefs.requireActiveUser(),
                    null,
                    keyPair.getPrivateKey()!!.copyOf(),
                    keyPair.getPublicKey()!!.copyOf(),
                    password
                )
                // Image generation is subscribed on IO and observed on main, and the disposable is
                // kept with the presenter's other subscriptions. Success goes to callback 1 and
                // error goes to callback 0.
                presenter.disposables.add(
                    ObservableUtils.observeSingleOnMain(
                        ObservableUtils.subscribeSingleOnIo(
                            presenter.imageGenerator.createImageFlow(userPrefs.requireActiveUser())
                        )
                    ).subscribe(
                        { GalreTixCallback(presenter, 1).invoke(it) },
                        { GalreTixCallback(presenter, 0).invoke(it) }
                    )
                )
            }
            1 -> SignScreenController.showAuthScreen(fragment.parentFragmentManager)
            // Branches 2 and 3 do the same thing: each pops the current entry and shows
            // UserConfirmationFragment with esia_show_extra set to true.
            2 -> {
                // The pop is queued before the replace transaction commits, so the current entry
                // is removed first and the new screen is pushed as a fresh back stack entry.
                fragment.parentFragmentManager.popBackStack()
                fragment.parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", true)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            3 -> {
                fragment.parentFragmentManager.popBackStack()
                fragment.parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", true)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            4 -> {
                // The error dialog needs an Activity, so this branch does nothing when the
                // fragment is detached.
                val activity = fragment.activity
                if (activity != null) {
                    ErrorDialogHelper.show(activity)
                }
            }
            // This is the same as branches 2 and 3 except that esia_show_extra is false.
            // routeByKeyRequests picks it when the user's needConfirm flag is set.
            5 -> {
                fragment.parentFragmentManager.popBackStack()
                fragment.parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, UserConfirmationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("esia_show_extra", false)
                        }
                    })
                    .addToBackStack(null)
                    .commit()
            }
            // Opens KeyRequestsListFragment. routeByKeyRequests uses this when released keys exist
            // and none of them is signed.
            6 -> {
                fragment.parentFragmentManager.popBackStack()
                fragment.parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, KeyRequestsListFragment())
                    .addToBackStack(null)
                    .commit()
            }
            // Used when a signed key exists. Input is re-enabled before the pop, and then the
            // documents list is launched on the parent FragmentManager.
            7 -> {
                fragment.enableInput()
                fragment.parentFragmentManager.popBackStack()
                DocumentsListLauncher.launch(fragment.parentFragmentManager)
            }
            8 -> {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so
                // BrokenReleasedKeysFragment ends up as the only back stack entry.
                fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragment.parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, BrokenReleasedKeysFragment())
                    .addToBackStack(null)
                    .commit()
            }
            9 -> {
                fragment.parentFragmentManager.popBackStack()
                // Pops the current entry, then calls notifyReleased with false.
                // handleResponseError selects this branch for one error type.
                KeyReleaseNotifier.notifyReleased(fragment.parentFragmentManager, false)
            }
            // Returns the fragment wrapped by ObjectArrays.ofObjects instead of navigating.
            10 -> return ObjectArrays.ofObjects(fragment)
            // Defaults to true both when the fragment has no arguments and when the key is absent.
            11 -> return fragment.arguments?.getBoolean("is_new_pass_param", true)
                            ?: true
            12 -> SmevCheckLauncher.launch(fragment.parentFragmentManager)
            else -> CheckUsersDataLauncher.launch(fragment.parentFragmentManager)
        }
        return Unit
    }
}

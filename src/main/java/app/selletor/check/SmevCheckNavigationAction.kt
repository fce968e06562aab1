/*
 * Runs one action for SmevCheckFragment, chosen by kind, when invoked as a () -> Unit. Kind 0
 * marks the view model as in progress, creates a key pair from the active user's QR code, saves it
 * as certificate data and starts QR image generation. Kind 4 hands the parent fragment manager to
 * SignScreenController.showAuthScreen. Every other kind pops the back stack and replaces the
 * content of the same container with another screen. It uses the same four animations each time
 * and adds the change to the back stack.
 */
package app.selletor.check

import me.sign.R

import android.os.Bundle
import app.authpin.FragmentTransactions
import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import app.crypto.gost.KeyAlgorithm
import app.dispatch.TaskRunner
import app.keyrelease.SignScreenController
import gost.GostKeys
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * fragment and kind are fixed at construction, so one instance always performs the same action.
 */
class SmevCheckNavigationAction(
    private val fragment: SmevCheckFragment,
    private val kind: Int,
) : () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = fragment.getViewModel()
                // Progress is set first, through the backing state, before the key work begins;
                // copy keeps every other field of the current state.
                viewModel.stateBacking.value = viewModel.state.value.copy(inProgress = true)
                val comment = viewModel.userPinCodeHolder.getPinCode().toString()
                val userPrefs = viewModel.userPrefs
                val userDetails = userPrefs.requireActiveUser()
                // The algorithm is looked up by name from the active user's cryptoAlgorithm value.
                val algorithm = KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm)
                // The key pair is made over the user's QR code with the chosen algorithm
                val keyPair = GostKeys.createKeyPair(algorithm, userDetails.qrCode.toByteArray(Charsets.UTF_8))
                // Copies of the key bytes are saved as the auth certificate data under the PIN; the
                // user details are loaded again for each use.
                viewModel.authCrtPrefs.saveCertificate(
                    userPrefs.requireActiveUser(),
                    null,
                    keyPair.getPrivateKey()!!.copyOf(),
                    keyPair.getPublicKey()!!.copyOf(),
                    comment,
                )
                // The QR image is built on the IO scheduler and observed on the main thread.
                // ResultHandler 5 and 4 receive its two outcomes, and the disposable is kept in
                // the view model.
                val disposable = SubscriptionFactory.subscribe(
                    ObservableUtils.observeOnMain(
                        ObservableUtils.subscribeOnIo(
                            viewModel.imageGenerator.createImageFlow(userPrefs.requireActiveUser()),
                        ),
                    ),
                    { ResultHandler(viewModel, 5)(it) },
                    { ResultHandler(viewModel, 4)(it) },
                )
                // Adding the subscription to the view model's disposables ties its lifetime to
                // whatever disposes that collection.
                viewModel.disposables.add(disposable)
                // When the fragment has no view, the whole call, requireBinding included, is
                // skipped. Otherwise TaskRunner 5 runs later on the UI thread with the fragment
                // and binding.
                fragment.view?.post(TaskRunner(5, fragment, fragment.requireBinding()))
            }
            1 -> {
                // popBackStack and commit are both queued, and the pop runs first, so the
                // confirmation screen takes the place of the top entry instead of stacking on it.
                fragment.parentFragmentManager.popBackStack()
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                val confirmationFragment = UserConfirmationFragment()
                val bundle = Bundle()
                bundle.putBoolean("esia_show_extra", true)
                confirmationFragment.setArguments(bundle)
                // The same container id is used in every branch, so each new screen replaces
                // whatever sits in that container.
                transaction.replace(2131362330, confirmationFragment)
                // addToBackStack(null) records the replacement without a name, so back navigation
                // undoes it.
                transaction.addToBackStack(null)
                transaction.commit()
            }
            2 -> {
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name, it pops
                // every back stack entry before BrokenReleasedKeysFragment is added.
                fragment.parentFragmentManager.popBackStack(null, 1)
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                transaction.replace(2131362330, BrokenReleasedKeysFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
            // The transaction is begun before the full pop is queued, but commit queues after both
            // pops, so the documents list lands on an emptied back stack.
            3 -> {
                fragment.parentFragmentManager.popBackStack()
                val fragmentManager = fragment.parentFragmentManager
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                val documentsFragment = DocumentsListFragment()
                fragmentManager.popBackStack(null, 1)
                transaction.replace(2131362330, documentsFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            4 -> {
                // No transaction is made here; showing the auth screen is left to
                // SignScreenController.
                SignScreenController.showAuthScreen(fragment.parentFragmentManager)
            }
            5 -> {
                fragment.parentFragmentManager.popBackStack()
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                val waitingFragment = ReleaseWaitingFragment()
                val bundle = Bundle()
                bundle.putBoolean("EXTRA_RENEW_FLAG", false)
                bundle.putBoolean("EXTRA_EXTRA_AUTH_CERTIFICATE", true)
                waitingFragment.setArguments(bundle)
                transaction.replace(2131362330, waitingFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            // Same as kind 1, except that the confirmation screen's boolean argument is false.
            6 -> {
                fragment.parentFragmentManager.popBackStack()
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                val confirmationFragment = UserConfirmationFragment()
                val bundle = Bundle()
                bundle.putBoolean("esia_show_extra", false)
                confirmationFragment.setArguments(bundle)
                transaction.replace(2131362330, confirmationFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            else -> {
                // Every kind not listed above, including negative values and values above 6, opens
                // the key requests list.
                fragment.parentFragmentManager.popBackStack()
                val transaction = FragmentTransactions.beginWithAnimations(
                    fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right,
                )
                transaction.replace(2131362330, KeyRequestsListFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }
}

package app.di

import me.sign.R

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.authpin.FragmentTransactions
import app.credential.util.DocumentsListLauncher
import app.credential.util.ProfilesListLauncher
import app.keyrelease.SignScreenController
import app.ui.binding.RefreshListBinding2
import app.qrscan.QrManualInputPresenter
import app.qrscan.scan.QrScanPresenter
import app.ui.common.FragmentNavigator
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment

/** Back handling for several screens, chosen by [tag]. */
class FragmentBackCallback private constructor(tag: Int, target: Any?, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    /**
     * The runtime type of target must match tag, because each branch casts it unchecked and a
     * mismatch throws ClassCastException. Each tag expects the fragment named in its branch of
     * handleOnBackPressed().
     */
    val target: Any?

    val tag: Int

    /**
     * Fragment-backed callbacks always start enabled, and tagNumber alone picks their branch in
     * handleOnBackPressed().
     */
    constructor(tagNumber: Int, target: Fragment?) : this(tagNumber, target as Any?, true)

    override fun handleOnBackPressed() {
        when (tag) {
            18 -> {
                val fragment = target as QRScanFragment
                val router = fragment.presenter as QrScanPresenter
                val manager = fragment.parentFragmentManager
                // Back here pops the fragment's parent manager.
                manager.popBackStack()
            }

            17 -> {
                val fragment = target as QrManualInputFragment
                val router = fragment.presenter as QrManualInputPresenter
                val manager = fragment.parentFragmentManager
                // Back here pops the fragment's parent manager too.
                manager.popBackStack()
            }

            16 -> (target as UserConfirmationFragment).handleBack()
            15 -> (target as GalreTixFragment).requireActivity().finishAffinity()
            14 -> {
                val fragment = target as BrokenReleasedKeysFragment
                // The inclusive pop runs before the next screen opens on the same manager, and the same
                // order holds for tags 13 and 11.
                fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                SignScreenController.showAuthScreen(fragment.parentFragmentManager)
            }

            13 -> {
                val fragment = target as PasswordSetFragment
                fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                ProfilesListLauncher.open(fragment.parentFragmentManager, null)
            }

            11 -> {
                val fragment = target as NotificationFragment
                fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                FragmentNavigator.navigateDocumentsList(fragment)
            }

            10 -> (target as UserActivationFragment).requireActivity().finishAffinity()
            // The cast is to the base type, so any BaseFragmentWithViewModel subclass may use tag
            // 9, and likewise BaseFragmentWithPresenter for tag 8.
            9 -> (target as BaseFragmentWithViewModel<*, *, *>).exitApp()
            8 -> (target as BaseFragmentWithPresenter<*, *>).parentFragmentManager.popBackStack()
            7 -> {
                // back is ignored on this screen
            }

            6 -> {
                val fragment = target as KeyRequestsListFragment
                // While the list is refreshing, the press is consumed and nothing happens.
                if (!(fragment.requireBinding() as RefreshListBinding2).refreshLayout.isRefreshing) {
                    fragment.parentFragmentManager.popBackStack()
                }
            }

            5 -> {
                val fragment = target as FromPassToPinFragment
                // Both 0 and 1 close the task. popBackStack() only runs with 2 or more entries.
                if (fragment.parentFragmentManager.backStackEntryCount <= 1) {
                    fragment.requireActivity().finishAffinity()
                } else {
                    fragment.parentFragmentManager.popBackStack()
                }
            }

            3 -> {
                val fragment = target as SignReleasedFragment
                if (fragment.parentFragmentManager.backStackEntryCount <= 1) {
                    fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    // A new StartFragment is built on every press rather than reused.
                    val transaction = FragmentTransactions.animated(
                        fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    transaction.replace(2131362330, StartFragment())
                    transaction.addToBackStack("start_fragment")
                    transaction.commit()
                } else {
                    fragment.parentFragmentManager.popBackStack()
                }
            }

            4 -> (target as AuthFragment).requireActivity().finishAffinity()
            2 -> {
                // back is ignored on this screen
            }

            22 -> (target as SettingsFragment).requireActivity().finishAffinity()
            21 -> {
                val fragment = target as DocumentsDetailFragment
                // With at most 1 back-stack entry, the documents list is opened instead of popping, so this
                // screen never closes the task.
                if (fragment.parentFragmentManager.backStackEntryCount <= 1) {
                    DocumentsListLauncher.open(fragment.parentFragmentManager)
                } else {
                    fragment.parentFragmentManager.popBackStack()
                }
            }

            20 -> DocumentsListLauncher.open((target as EncryptedDocumentDetailFragment).parentFragmentManager)
            1 -> (target as AccelerometerFragment).requireActivity().finishAffinity()
            0 -> (target as WebviewFragment).handleBackNavigation()
            19 -> {
                // back is ignored on this screen
            }

            else -> {
                // Every tag outside 0 to 22 lands here, so target must be a StartFragment for any
                // such tag.
                val fragment = target as StartFragment
                if (fragment.parentFragmentManager.backStackEntryCount <= 1) {
                    fragment.requireActivity().finishAffinity()
                } else {
                    fragment.parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * enabled goes straight to OnBackPressedCallback. Only tag and target are stored here.
     */
    init {
        this.target = target
        this.tag = tag
    }
}

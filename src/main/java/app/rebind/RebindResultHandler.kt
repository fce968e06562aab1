package app.rebind

import O2.Z_2
import android.app.AlertDialog
import android.os.Bundle
import app.authpin.FragmentTransactions
import app.di8.ModuleInitializer
import app.rx.FunctionConsumer
import app.shared.DefaultHolder
import app.ui.binding.RegisterBinding
import user.details.UserDetails
import app.user.UserStatus
import me.sign.R
import me.sign.core.domain.remote.fetch.api_rebind.response.RebindResponse
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.rebind.RebindFragment

internal class RebindResultHandler(
    private val owner: RebindPresenter,
    private val string: String?,
    private val kind: Int
) :
    kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // kind 0 receives the user details fetched by status, so p1 must be UserDetails;
            // navigation steps run only while a view is attached.
            0 -> {
                val user = p1 as UserDetails
                (owner.view as RebindFragment?)?.hideProgress()
                when (user.status) {
                    UserStatus.ACTIVE -> {
                        DefaultHolder.ALTERNATE.set(string)
                        DefaultHolder.DEFAULT.set(user)
                        val prefs = owner.userPrefs
                        prefs.updateUser(user)
                        val userId = user.id
                        // The password is marked as checked and the user is activated by QR before
                        // the next screen opens.
                        prefs.setCheckPass(userId, true)
                        prefs.activateUserByQr(userId)
                        val fragment = owner.view as RebindFragment?
                        if (fragment != null) {
                            fragment.hideProgress()
                            fragment.parentFragmentManager.popBackStack()
                            val transaction = FragmentTransactions.beginAnimated(
                                fragment.parentFragmentManager,
                                R.anim.slide_in_left,
                                R.anim.slide_out_left,
                                R.anim.slide_in_right,
                                R.anim.slide_out_right)
                            val nextFragment = FromPassToPinFragment()
                            // The next screen gets these arguments: not a new password,
                            // need_run_accel true, and the id of the user just activated.
                            nextFragment.setArguments(Bundle().apply {
                                putBoolean("is_new_pass_param", false)
                                putBoolean("need_run_accel_param", true)
                                putInt("user_id_param", userId)
                            })
                            transaction.replace(R.id.container, nextFragment)
                            transaction.addToBackStack(null)
                            transaction.commit()
                        }
                    }

                    UserStatus.REQUIRE_CHECK_PASS, UserStatus.AWAIT_PIN -> {
                        DefaultHolder.ALTERNATE.set(string)
                        DefaultHolder.DEFAULT.set(user)

                        // The password step is reached only when key requests are allowed;
                        // otherwise a dialog says only an administrator can assign the user role.
                        if (user.keyRequestsBody.hasRequestsToRelease) {
                            val fragment = owner.view as RebindFragment?
                            if (fragment != null) {
                                val fragmentManager = fragment.parentFragmentManager
                                // The SMS code typed on this screen is carried over to the
                                // password screen.
                                val smsCode =
                                    (fragment.requireBinding() as RegisterBinding).codeInput.text.toString()

                                val transaction = FragmentTransactions.beginAnimated(
                                    fragmentManager,
                                    R.anim.slide_in_left,
                                    R.anim.slide_out_left,
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_right)
                                val nextFragment = PasswordSetFragment()
                                nextFragment.setArguments(Bundle().apply {
                                    putString("key_sms_code", smsCode)
                                })
                                transaction.replace(R.id.container, nextFragment)
                                transaction.addToBackStack(null)
                                transaction.commit()
                            }
                        } else {
                            val fragment = owner.view as RebindFragment?
                            if (fragment != null) {
                                AlertDialog.Builder(fragment.requireContext())
                                    .setTitle(fragment.getString(R.string.user_not_found_title))
                                    .setMessage(fragment.getString(R.string.only_administrator_can_assign_user_role_desc))
                                    .setNegativeButton(
                                        (fragment.getString(R.string
                                            .dialog_message_info__button)),
                                        null)
                                    .show()
                            }
                        }
                    }

                    // Awaiting approval only shows a message, with no navigation and no prefs
                    // change.
                    UserStatus.AWAIT_APPROVE -> {
                        (owner.view as RebindFragment?)?.showMessageRes(R.string.error_message_await_approve)
                    }
                }
            }

            else -> {
                // Other kinds handle the rebind response: status is fetched with the new QR,
                // success comes back here as kind 0 with that QR, and errors go to
                // RebindErrorHandler kind 1.
                val response = p1 as RebindResponse
                val qr = response.qr
                val request = owner.fetchStatusAndKeyRequests
                    .fetchStatus(
                        qr,
                        string
                    )
                val successAction = RebindDispatcher(2, ModuleInitializer(14))
                val single = Z_2.f(Z_2.c(J5.d_2(request, successAction, 0)))
                val observer = E5.c_2(
                    1,
                    FunctionConsumer(26, RebindResultHandler(owner, qr, 0)),
                    FunctionConsumer(27, RebindErrorHandler(owner, 1)))
                single.f(observer)
                // The observer is kept in the presenter's disposables alongside its other
                // subscriptions.
                owner.disposables.b(observer)
            }
        }
    }
}

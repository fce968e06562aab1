/*
 * Success callbacks for the rebind flow, chosen by kind. Any kind except 0 takes a RebindResponse
 * and fetches the user's status with its qr and the held string, running the request on an io
 * thread and receiving the result on the main thread. On success it creates a kind 0 handler that
 * carries that qr. Kind 0 takes the UserDetails and branches on status: activated users are stored
 * and sent to PIN setup, created or approved users go to password setup or see a dialog, and
 * rejected users get a message. Subscriptions are collected in the presenter's disposables.
 */
package app.rebind

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.app.AlertDialog
import android.os.Bundle
import app.authpin.FragmentTransactions
import app.di8.ModuleInitializer
import app.shared.DefaultHolder
import app.ui.binding.RegisterBinding
import user.details.UserDetails
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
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
            0 -> {
                val user = p1 as UserDetails
                (owner.view as RebindFragment?)?.hideProgress()
                when (user.status) {
                    UserStatusDto.ACTIVATED -> {
                        // The held string, which is the qr when this handler comes from the status
                        // request, and the user are placed in the DefaultHolder slots before prefs
                        // change.
                        DefaultHolder.ALTERNATE.set(string)
                        DefaultHolder.DEFAULT.set(user)
                        val prefs = owner.userPrefs
                        prefs.updateUser(user)
                        val userId = user.id
                        // The user is marked for the password check and activated by QR under the
                        // same id that is later passed to FromPassToPinFragment.
                        prefs.setCheckPass(userId, true)
                        prefs.activateUserByQr(userId)
                        val fragment = owner.view as RebindFragment?
                        if (fragment != null) {
                            fragment.hideProgress()
                            // The top back-stack entry is popped before FromPassToPinFragment is
                            // pushed, so back from the PIN screen does not return to that entry.
                            fragment.parentFragmentManager.popBackStack()
                            val transaction = FragmentTransactions.beginAnimated(
                                fragment.parentFragmentManager,
                                R.anim.slide_in_left,
                                R.anim.slide_out_left,
                                R.anim.slide_in_right,
                                R.anim.slide_out_right)
                            val nextFragment = FromPassToPinFragment()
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

                    UserStatusDto.CREATED, UserStatusDto.APPROVED -> {
                        DefaultHolder.ALTERNATE.set(string)
                        DefaultHolder.DEFAULT.set(user)

                        // Only users with key requests to release continue to password setup.
                        // Everyone else gets an information dialog and stays on this screen.
                        if (user.keyRequestsBody.hasRequestsToRelease) {
                            val fragment = owner.view as RebindFragment?
                            if (fragment != null) {
                                val fragmentManager = fragment.parentFragmentManager
                                // The SMS code is the text in the service input at the moment the
                                // status arrives, passed to PasswordSetFragment as key_sms_code.
                                val smsCode =
                                    (fragment.requireBinding() as RegisterBinding).loginFormServiceInput.text.toString()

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
                                // The dialog has a single negative button with a null listener, so
                                // pressing it only dismisses the dialog.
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

                    // A rejected user only gets the await-approve message, with no navigation and
                    // no prefs change.
                    UserStatusDto.REJECTED -> {
                        (owner.view as RebindFragment?)?.showMessageRes(R.string.error_message_await_approve)
                    }
                }
            }

            else -> {
                val response = p1 as RebindResponse
                val qr = response.qr
                // string.orEmpty() sends an empty string when the handler holds no value.
                val request = owner.fetchStatusAndKeyRequests
                    .fetchStatus(
                        qr,
                        string.orEmpty()
                    )
                // Despite its name, this consumer runs only on error: doOnError calls it with the
                // Throwable before the error reaches the subscriber's error callback, and kind 2
                // forwards it to the ModuleInitializer.
                val successAction = RebindDispatcher(2, ModuleInitializer(14))
                val single = request.doOnError(successAction)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // On success, a kind 0 handler is built with the response's qr, so the status
                // branch stores that qr rather than this handler's string. Errors go to
                // RebindErrorHandler kind 1, which hides progress and calls handleError.
                val observer = single.subscribe(
                    { RebindResultHandler(owner, qr, 0)(it) },
                    { RebindErrorHandler(owner, 1)(it) })
                // The subscription is added to the presenter's disposables rather than being
                // discarded.
                owner.disposables.add(observer)
            }
        }
    }
}

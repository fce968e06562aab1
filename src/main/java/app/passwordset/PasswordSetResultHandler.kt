/*
 * Carries on the presenter's Rx subscriptions: each instance is bound to one presenter and a case
 * fixed at construction, and invoke casts the untyped result to what that case expects, so pairing
 * a case with the wrong result type throws ClassCastException. Every case returns Unit.
 */
package app.passwordset

import app.credential.util.FragmentResultHelper
import me.sign.ui.passwordset.PasswordSetFragment
import app.ui.binding.SignUpFormBinding
import app.upload.FragmentResultCallback
import app.certificate2.ViewUtils
import app.webview.WebViewHelper
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.ui.web.ClosingAttributesOfWebView

// Cases 0 and 1 handle SMS code responses, 2 and 3 errors, the rest the balance check result
internal class PasswordSetResultHandler(private val presenter: PasswordSetPresenter, private val caseIndex: Int) : Function1<Any, Any> {
    public override operator fun invoke(result: Any): Any {
        when (caseIndex) {
            0 -> {
                val body = result as StandardResponseBody
                presenter.applyState(PasswordSetViewState.copy(presenter.state, false, false, false, false, false, false, false, false, false, 255))
                return Unit
            }
            1 -> {
                val body = result as StandardResponseBody
                presenter.applyState(PasswordSetViewState.copy(presenter.state, false, false, false, false, false, false, false, false, false, 255))
                presenter.openGalreTix()
                return Unit
            }
            2 -> {
                presenter.handleError(result as Throwable)
                return Unit
            }
            3 -> {
                val throwable = result as Throwable
                // Undoes what sendSmsCode did to the view: cancels the resend timer, clears the
                // subtitle, hides the code group and shows the primary button, then reports the
                // error whether or not a view is attached.
                val presenterView = presenter.view as PasswordSetFragment?
                if (presenterView != null) {
                    val resendTimer = presenterView.resendTimer
                    if (resendTimer != null) {
                        resendTimer.cancel()
                    }
                    (presenterView.requireBinding() as SignUpFormBinding).subtitleText.setText("")
                    ViewUtils.hide((presenterView.requireBinding() as SignUpFormBinding).contentGroup)
                    ViewUtils.show((presenterView.requireBinding() as SignUpFormBinding).primaryButton)
                }
                presenter.handleError(throwable)
                return Unit
            }
            else -> {
                val pair = result as Pair<*, *>
                presenter.applyState(PasswordSetViewState.copy(presenter.state, false, false, false, false, false, false, false, false, false, 255))
                val status = pair.first as Int
                val paymentLink = pair.second as String?
                if (status < 0 && paymentLink != null) {
                    val presenterView2 = presenter.view as PasswordSetFragment?
                    if (presenterView2 != null && !presenterView2.smsCodeRequired) {
                        presenterView2.smsCodeRequired = true
                        WebViewHelper.openWebViewWithDefaults(presenterView2.parentFragmentManager, paymentLink, ClosingAttributesOfWebView.PAYMENT_COMPLETE, false, 0)
                        FragmentResultHelper.listen(presenterView2, "EXTRA_LAUNCHED_FOR_RESULT", FragmentResultCallback(3, presenterView2))
                    }
                } else {
                    val presenterView3 = presenter.view as PasswordSetFragment?
                    if (presenterView3 != null) {
                        presenterView3.submitPasswords()
                    }
                }
                return Unit
            }
        }
    }
}

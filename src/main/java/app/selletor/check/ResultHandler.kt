/*
 * Serves as one callback whose behaviour is picked by id, for SmevCheckViewModel's Rx
 * subscriptions. Id 0 applies freshly loaded user details to the UI state. Ids 1, 2 and 4 clear
 * the progress flag, and 2 and 4 also pass the error to handleOnError, 2 after logging it. Id 3
 * only forwards the error, and any other id saves a QR image and starts an auth-status check.
 * Every call returns Unit, which only satisfies the function type.
 */
package app.selletor.check

import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.navigation.DeferredAction
import user.details.UserDetails
import timber.log.Timber
import java.io.ByteArrayOutputStream

class ResultHandler(private val viewModel: SmevCheckViewModel, private val id: Int) : (Any?) -> Any {

    override fun invoke(any: Any?): Any {
        when (id) {
            0 -> {
                // With id 0 the argument must be UserDetails, or the cast throws
                // ClassCastException.
                val userDetails = any as UserDetails
                val fragment = viewModel.state.value
                // isInFailure turns true once any result resolves to NOT_VERIFIED, REJECTED or
                // ERROR; null entries never match, and a null or empty list gives false.
                fragment.copy(
                    comment = SmevCheckViewModel.joinDtoNames(userDetails.smevResults),
                    checks = userDetails.smevResults ?: emptyList(),
                    isInFailure = userDetails.smevResults?.any {
                        it?.resolveStatus() in listOf(
                            SmevStatus.NOT_VERIFIED,
                            SmevStatus.REJECTED,
                            SmevStatus.ERROR
                        )
                    } ?: false
                ).also { obj ->
                    viewModel.stateBacking.value = obj
                }
                viewModel.getUiEvent().postEvent(StatusUpdatedState(userDetails))
            }

            1 -> viewModel.stateBacking.value = viewModel.state.value.copy(inProgress = false)
            2 -> {
                Timber.e(any as Throwable)
                viewModel.stateBacking.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleOnError(any)
            }

            3 -> viewModel.handleOnError(any as Throwable)
            4 -> {
                val error = any as Throwable
                viewModel.stateBacking.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleOnError(error)
            }

            else -> {
                // The image bytes are stored before the check starts. Success or failure both end
                // with id 1 clearing inProgress through doFinally, errors also go through id 2,
                // and completion runs DeferredAction 16.
                val ba = (any as ByteArrayOutputStream)
                    .toByteArray()
                viewModel.userPrefs.saveQrBitmap(ba)
                viewModel.disposables.add(
                    SubscriptionFactory.subscribe(
                        ObservableUtils.subscribeCompletableOnIo(
                            viewModel.authCertificateUseCase.checkAuthStatus(
                                viewModel.userPinCodeHolder.getPinCode().toString()
                            )
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally { ResultHandler(viewModel, 1)(null) },
                        { ResultHandler(viewModel, 2)(it) },
                        { DeferredAction(16, viewModel)() }
                    )
                )
            }
        }
        return Unit
    }
}

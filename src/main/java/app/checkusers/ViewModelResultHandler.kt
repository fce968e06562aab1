package app.checkusers

import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.ByteArrayOutputStream
import timber.log.Timber

internal class ViewModelResultHandler(
    private val viewModel: CheckUsersDataViewModel,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // The cast in each branch must match the mode: 0 and 3 expect a Throwable, 1 a
        // ByteArrayOutputStream, or a ClassCastException is thrown.
        when (mode) {
            0 -> {
                val error = result as Throwable
                // Mode 0 is the image-creation error: progress is cleared before the error is
                // handled.
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleError(error)
            }

            1 -> {
                val stream = result as ByteArrayOutputStream
                val arr = stream.toByteArray()
                // The QR image bytes are stored before the auth status check, so they are kept
                // even if the check fails.
                viewModel.userPrefs.saveQrBitmap(arr)

                val pin = viewModel.userPinCodeHolder.getPinCode().toString()
                // Mode 2 runs on both completion and error, on the main thread, since it comes
                // after observeOn.
                val onEvent: (Throwable?) -> Unit = ViewModelResultHandler(viewModel, 2)
                val completable = ObservableUtils.subscribeCompletableOnIo(
                    viewModel.authCertificateUseCase.checkAuthStatus(pin)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent(onEvent)
                // Mode 3 handles the check's error, and the completion lambda clears progress
                // again.
                val disposable = SubscriptionFactory.subscribeCompletable(
                    completable,
                    ViewModelResultHandler(viewModel, 3)
                ) {
                    viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                }
                // Added to disposables so the check ends with the view model.
                viewModel.disposables.add(disposable)
            }

            2 -> {
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
            }

            else -> {
                val error = result as Throwable
                Timber.c(error)
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleError(error)
            }
        }
    }
}

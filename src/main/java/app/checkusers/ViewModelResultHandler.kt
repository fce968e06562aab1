/*
 * Continues the view model's signed-QR chain as an Rx callback whose mode picks the step. Mode 1
 * takes the rendered QR stream, saves its bytes and then checks auth status with the PIN. Mode 2
 * clears inProgress whenever that check ends. Mode 0 and any other value treat the argument as a
 * Throwable, clear inProgress and pass it to handleOnError; the fallback also logs it. Each mode
 * casts its argument to the type its stream emits.
 */
package app.checkusers

import app.navigation.DeferredAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import timber.log.Timber

internal class ViewModelResultHandler(
    private val viewModel: CheckUsersDataViewModel,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val error = result as Throwable
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleOnError(error)
            }

            1 -> {
                val stream = result as ByteArrayOutputStream
                val arr = stream.toByteArray()
                // The bitmap bytes are stored before the auth check starts, so they stay saved
                // even if the check fails.
                viewModel.userPrefs.saveQrBitmap(arr)

                val pin = viewModel.userPinCodeHolder.getPinCode().toString()
                // doOnEvent passes null on completion and the error otherwise. Mode 2 ignores the
                // value and clears the flag either way, before the subscribe callbacks run.
                val onEvent: (Throwable?) -> Unit = ViewModelResultHandler(viewModel, 2)
                val completable = viewModel.authCertificateUseCase.checkAuthStatus(pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent(onEvent::invoke)
                // On success the flag is cleared again and DeferredAction(17, viewModel) runs;
                // errors go to the fallback mode, which logs them.
                val disposable = completable.subscribe({
                    viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                    // Then the screen routes on by the key requests (its ErrorState), as the SMEV check does.
                    DeferredAction(17, viewModel)()
                }, ViewModelResultHandler(viewModel, 3)::invoke)
                viewModel.disposables.add(disposable)
            }

            2 -> {
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
            }

            else -> {
                val error = result as Throwable
                Timber.e(error)
                viewModel.mutableState.value = viewModel.state.value.copy(inProgress = false)
                viewModel.handleOnError(error)
            }
        }
    }
}

/*
 * Runs the certificate upgrade for the active user with the held PIN, the application context and
 * the view model's safeApiCall, and returns whatever upgrade returns.
 */
package app.release

import android.app.Application

/**
 * Upgrades the auth certificate of the active user.
 */
internal class SafeApiCallSuspendLambda(
    val viewModel: ReleaseWaitingViewModel,
) {
    suspend fun invoke(): Any? {
        return viewModel.telbeRexCrtUseCase.upgrade(
            viewModel.userPrefs.requireActiveUser(),
            viewModel.pinCodeHolder.requirePinCode(),
            viewModel.getApplication<Application>(),
            viewModel::safeApiCall
        )
    }
}

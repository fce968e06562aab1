package app.registration2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.registration.RegistrationHolder
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import me.sign.core.registration.data.network.RegisterByUrlResponseBody
import retrofit2.Response
import timber.log.Timber
import user.details.UserDetails

class RegistrationViewModel constructor(
  application: Application,
  private val fetchStatusAndKeyRequests: FetchStatusRepository,
  val userPrefs: UserPrefsRepository,
  private val registration: RegistrationHolder
) : BaseViewModel(application) {
  val progressState = MutableLiveData<ErrorState?>()
  /**
   * Seeded non-null because later updates go through ?.let, which leaves a null value unchanged.
   */
  init { progressState.value = ErrorState(true) }

  /**
   * Null when the result isn't a Response, fails, has no body, or isn't UserDetails.
   */
  suspend fun fetchRegistrationKey(qrCode: String, phoneNumber: String) =
    (execCoroutine(Dispatchers.IO) { fetchStatusAndKeyRequests.fetchStatusAndKey(qrCode, phoneNumber) } as? Response<*>)?.extractBody() as? UserDetails

  /**
   * On failure this already calls notifyFailure, so callers see only null.
   */
  fun Response<*>.extractBody(): Any? = raw().let {
    val body = body()
    if (it.isSuccessful && body != null) {
      Timber.d("Response succeded: $this")
      body
    } else {
      Timber.d("Response error; isSuccessResponse=${it.isSuccessful}, body=$body")
      notifyFailure()
      null
    }
  }

  suspend fun processRegistrationPath(registrationPath: String) {
    progressState.value = progressState.value?.let { ErrorState(true) }
    state.value = ProcessingState
    // Runs the steps in order: the registration body supplies the qr and phone for the key fetch.
    requestRegistrationBody(registrationPath)?.let { response ->
      fetchRegistrationKey(response.qr, response.phone)?.let { key ->
        progressState.value = progressState.value?.let { ErrorState(false) }
        state.value = ProcessingSucceded(key)
      } ?: notifyFailure()
    } ?: notifyFailure()
  }

  suspend fun requestRegistrationBody(registrationPath: String) =
    (execCoroutine(Dispatchers.IO) { registration.registerByUrl(registrationPath) } as? Response<*>)?.extractBody() as? RegisterByUrlResponseBody

  /**
   * Every failed step ends here, stopping progress and switching state to NotificationBinding.
   */
  fun notifyFailure() {
    progressState.value = progressState.value?.let { ErrorState(false) }
    state.value = NotificationBinding
  }

}

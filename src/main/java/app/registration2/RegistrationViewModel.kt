/*
 * Runs a registration check. It requests a registration body for a path, then uses the body's QR
 * code and phone number to fetch user details, and stores and activates that user. Progress is
 * reported through progressState, and outcomes are posted as events to getState().
 * processRegistrationPath records the path and its coroutine Job, so retry can rerun the check and
 * onCancelClicked or changeData can cancel it. Every failed step ends in notifyFailure, which
 * clears progress and posts NotificationBinding.
 */
package app.registration2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.error.ShowStringResMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import me.sign.R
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
  val fetchStatusAndKeyRequests: FetchStatusRepository,
  val userPrefs: UserPrefsRepository,
  val registration: RegistrationHolder
) : BaseViewModel(application) {
  val progressState = MutableLiveData<ErrorState?>()
  /**
   * Starts in the in-progress state before any check runs.
   */
  init { progressState.value = ErrorState(true) }

  /**
   * Null when the status request fails; the error then goes to handleOnError.
   */
  suspend fun fetchRegistrationKey(qrCode: String, phoneNumber: String) =
    runCatching { withContext(Dispatchers.IO) { fetchStatusAndKeyRequests.fetchStatus(qrCode, phoneNumber).blockingGet() } }.onFailure(::handleOnError).getOrNull()

  /**
   * An unsuccessful response or an empty body triggers notifyFailure and yields null, so the
   * caller posts a second failure too.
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
    this.registrationPath = registrationPath
    // Kept so that onCancelClicked and changeData can cancel this run; under retry it is the
    // launched job.
    job = coroutineContext[Job]
    // The let only replaces a non-null value, so a progressState that was cleared to null stays
    // null here and in every later update.
    progressState.value = progressState.value?.let { ErrorState(true) }
    getState().postEvent(ProcessingState)
    // A null at either step ends in notifyFailure, but ensureActive throws first if the run was
    // cancelled, so a cancelled run posts no failure of its own.
    requestRegistrationBody(registrationPath)?.let { response ->
      fetchRegistrationKey(response.qr, response.phone)?.let { key ->
        userPrefs.updateUser(key)
        userPrefs.activateUserByQr(key.id)
        progressState.value = progressState.value?.let { ErrorState(false) }
        getState().postEvent(ProcessingSucceded(key))
      } ?: run { coroutineContext.ensureActive(); notifyFailure() }
    } ?: run { coroutineContext.ensureActive(); notifyFailure() }
  }

  /**
   * Null when safeApiCall gives null, when extractBody rejects the response, or when the body is
   * not a RegisterByUrlResponseBody.
   */
  suspend fun requestRegistrationBody(registrationPath: String) =
    safeApiCall(Dispatchers.IO) { registration.registrationApi.registerByUrl(registrationPath) }?.extractBody() as? RegisterByUrlResponseBody

  fun notifyFailure() {
    progressState.value = progressState.value?.let { ErrorState(false) }
    getState().postEvent(NotificationBinding)
  }

  /** The path of the last registration check, run again by [retry]. */
  private var registrationPath = ""

  private var job: Job? = null

  fun retry() {
    // Reruns with the last stored path, replacing the old job reference.
    job = viewModelScope.launch { processRegistrationPath(registrationPath) }
  }

  /** Stops waiting for the check; the error layout then offers a retry. */
  fun onCancelClicked() {
    job?.cancel()
    notifyFailure()
  }

  /** Stops waiting for the check, so the user can enter other data. */
  fun changeData() {
    job?.cancel()
    // Unlike notifyFailure, this posts no event.
    progressState.value = progressState.value?.let { ErrorState(false) }
  }

  fun onHelpClicked() {
    getState().postEvent(ShowStringResMessage(R.string.registration_help))
  }

}

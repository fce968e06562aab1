/*
 * A thin ViewModel whose two methods delegate to UserPrefsRepository, so null and failure
 * behaviour comes from the repository; keyApi is only held.
 */
package keys

import androidx.lifecycle.ViewModel
import app.remote.api.KeyApi
import app.user.UserPrefsRepository
import user.details.UserDetails

/**
 * Key requests of the active user, as the data check screen reads them. Built by
 * app.di4.DefinitionFactory(12).
 */
class KeyRequestsViewModel(
    val keyApi: KeyApi,
    val userPrefsRepository: UserPrefsRepository,
) : ViewModel() {

    fun requireActiveUser(): UserDetails = userPrefsRepository.requireActiveUser()

    fun setCheckPass(userId: Int, isChecked: Boolean) = userPrefsRepository.setCheckPass(userId, isChecked)
}

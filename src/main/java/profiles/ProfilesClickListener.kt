/*
 * Handles two kinds of clicks on the profiles list fragment, chosen by mode. Mode 0 deletes each
 * stored user, clears the interactor's and the view model's pin code holders, and posts
 * ProfilesResetState. Any other mode resets the search field.
 */
package profiles

import android.view.View
import app.profile.state.ProfilesResetState
import me.sign.ui.profiles_list.view.ProfilesListFragment

class ProfilesClickListener(
        val fragment: ProfilesListFragment,
        val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val host = fragment
        when (mode) {
            0 -> {
                val defaultIndex = ProfilesListFragment.DEFAULT_INDEX
                val viewModel = host.getViewModel()
                val interactor = viewModel.interactor
                val userPrefs = interactor.userPrefs
                // Each user is deleted by its id, one call per user.
                userPrefs.getAllUsers().forEach { userPrefs.deleteUser(it.id) }
                val pinCodeHolder = interactor.pinCodeHolder
                pinCodeHolder.clearPinCode()
                // The view model holds its own pin code holder, which is cleared as well as the
                // interactor's.
                viewModel.pinCodeHolder.clearPinCode()

                val state = viewModel.getState()
                // The reset event is posted only after users and pin codes are cleared.
                state.postEvent(ProfilesResetState)
            }
            else -> {
                val defaultIndex = ProfilesListFragment.DEFAULT_INDEX
                val searchField = host.requireBinding().searchInput
                val text = searchField.text
                // A non-empty search field is reset to the country code prefix
                if (text.length > 0) {
                    searchField.setText("+7")
                }
            }
        }
    }
}

/*
 * Shows the SMEV status screen in its failed state. showDialog reveals and enables the action
 * button. showListDialog writes the joined names of the check results into the second label.
 */
package app.fragment.listener

import android.view.View
import androidx.fragment.app.Fragment
import app.selletor.check.SmevCheckViewModel
import app.ui.binding.MainContentBinding
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto

/**
 * Status view of the SMEV check once a check has failed: the retry button and the error messages
 * of the checks.
 */
class CheckUsersDataFactory : FragmentActions {

    override fun showDialog(binding: MainContentBinding, host: Fragment) {
        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.isEnabled = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun showListDialog(binding: MainContentBinding, host: Fragment, items: List<*>) {
        // Only the list itself is cast, so the elements are not checked as SmevResultDto here.
        binding.labelTwo.text = SmevCheckViewModel.joinDtoNames(items as List<SmevResultDto?>)
    }
}

/*
 * Shows the SMEV status screen in its waiting state. showDialog hides the action button and posts
 * a TaskRunner to the host view. showListDialog marks a step row done for each successful result.
 */
package app.fragment.listener

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dispatch.TaskRunner
import app.selletor.check.SmevStatus
import app.ui.binding.MainContentBinding
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto

/**
 * Status view of the SMEV check while no check has failed: the three waiting steps, each marked
 * done once its check succeeds.
 */
class ProfilesListFactory : FragmentActions {

    override fun showDialog(binding: MainContentBinding, host: Fragment) {
        binding.actionButton.visibility = View.GONE
        // If the host has no view yet, nothing is posted and no TaskRunner runs.
        host.view?.post(TaskRunner(5, host, binding))
    }

    /** The checks come in the order of the steps: three steps, one coffee, three coffee. */
    override fun showListDialog(binding: MainContentBinding, host: Fragment, items: List<*>) {
        // A detached fragment has no context, so no icons change.
        val context = host.context ?: return
        // Rows are ordered two, three, one, so results [SUCCESS, failed, SUCCESS] mark includedTwo
        // and includedOne.
        val rows = listOf(binding.includedTwo, binding.includedThree, binding.includedOne)
        // Results beyond three are ignored, and a null or unsuccessful result leaves its row
        // untouched.
        items.take(rows.size).forEachIndexed { index, item ->
            if ((item as SmevResultDto?)?.resolveStatus() == SmevStatus.SUCCESS) {
                rows[index].imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_step_done))
            }
        }
    }
}

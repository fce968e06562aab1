/*
 * While the fragment's view is STARTED, this collects the view model's state into a
 * SmevCheckCollector. repeatOnLifecycle cancels the collection on stop and restarts it, with the
 * current value, on the next start.
 */
package app.checkusers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.selletor.check.SmevCheckCollector
import me.sign.ui.checkusersdata.CheckUsersDataFragment

/**
 * Собирает состояние модели, пока view фрагмента не уничтожено.
 */
suspend fun CheckUsersDataFragment.LifecycleRepeatCoroutine() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect(SmevCheckCollector(1, this@LifecycleRepeatCoroutine))
    }
}

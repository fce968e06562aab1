/*
 * Starts the upgrade request from a click in a coroutine of the view model's scope, so the request
 * is cancelled along with the view model.
 */
package app.telberex.presenter

import android.view.View
import androidx.lifecycle.viewModelScope
import databinding.FragmentAuthUpgradeBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import me.sign.ui.telberex.TelbeRexFragment

/**
 * Secondary action of TelbeRexFragment: goes on without ESIA, creating the upgrade request and
 * reloading the user data as the next link does. Failures go to PresenterAction kind 1.
 */
class TelbeRexClickListener(val binding: FragmentAuthUpgradeBinding, val fragment: TelbeRexFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.getViewModel()
        // Each click launches its own coroutine, and an exception escaping createAuthRequest goes
        // to PresenterAction kind 1.
        viewModel.viewModelScope.launch(CoroutineExceptionHandler { _, e -> PresenterAction(1, viewModel)(e) }) {
            viewModel.createAuthRequest()
        }
    }
}

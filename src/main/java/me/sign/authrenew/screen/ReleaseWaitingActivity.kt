/*
 * Waiting screen for a pending release or authentication renewal, driven by events from
 * ReleaseWaitingViewModel. The EXTRA_AUTHRENEW_FLAG intent extra picks the mode. In onCreate it
 * sets the title, the status text and which view model query the status button runs. The base
 * class's observer delivers events to handleEvent, which toggles the progress view, status text
 * and button; on ReadyEvent it opens the next screen and finishes this one.
 */
package me.sign.authrenew.screen

import android.os.Bundle
import android.view.View
import android.widget.Toast
import databinding.ActivityReleaseWaitingBinding
import me.sign.R
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.list.view.DocumentsListActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.ProfileManager
import release.ReleaseNavigation
import util.onclick
import viewmodel.AccelerometerState
import viewmodel.BaseViewModel
import viewmodel.UiEvent
import waiting.LoadingEvent
import waiting.NotReadyEvent
import waiting.ReadyEvent
import waiting.ReleaseWaitingViewModel

class ReleaseWaitingActivity : BaseVmActivity<ActivityReleaseWaitingBinding, AccelerometerState, ReleaseWaitingViewModel>() {

    private val viewModel: ReleaseWaitingViewModel by viewModel()
    /**
     * Supplies the current state whose request, if present, drives navigation in the ReadyEvent
     * branch.
     */
    private val releaseRepository: ProfileManager by inject()
    /**
     * The binding is first touched by the base onCreate's setContentView call on the main thread,
     * so no lazy locking is used.
     */
    private val binding: ActivityReleaseWaitingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityReleaseWaitingBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getBinding(): ActivityReleaseWaitingBinding = binding

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is LoadingEvent -> {
                binding.progressView.show()
                // INVISIBLE keeps the text's space so the layout does not jump, and disabling the
                // button blocks a second query until NotReadyEvent re-enables it.
                binding.statusText.visibility = View.INVISIBLE
                binding.requestStatusButton.isEnabled = false
            }

            is NotReadyEvent -> {
                binding.progressView.hide()
                binding.statusText.visibility = View.VISIBLE
                binding.requestStatusButton.isEnabled = true
            }

            is ReadyEvent -> {
                binding.progressView.hide()
                // A missing extra or flag counts as false, so the first-release path is the
                // default.
                val isAuthRenew = intent?.extras?.getBoolean(EXTRA_AUTHRENEW_FLAG) ?: false
                if (isAuthRenew) {
                    startActivity(DocumentsListActivity.newIntent(this))
                    finish()
                } else {
                    // A null state or null request falls through to the toast branch, and the
                    // activity stays open.
                    releaseRepository.currentState()?.request()?.let { dto ->
                        startActivity(
                            ReleaseNavigation.newIntent(
                                context = this,
                                openedViaDeeplink = false,
                                releaseRequestId = dto.id,
                                keyId = dto.releasedKeyId,
                                requestDto = dto,
                            )
                        )
                        finish()
                    } ?: run {
                        Toast.makeText(
                            this,
                            "Заявка для выпуска не найдена",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            else -> super.handleEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // By the time this runs, the base onCreate has already set the content view, started the
        // view model and begun observing events, so only the texts and click handler depend on the
        // mode.
        val isAuthRenew = intent.extras?.getBoolean(EXTRA_AUTHRENEW_FLAG) ?: false

        if (isAuthRenew) {
            binding.titleText.text = getString(R.string.waiting_for_authrenew_title)
            binding.statusText.text = getString(R.string.waiting_for_authrenew_status_notready)
            binding.requestStatusButton.onclick { viewModel.queryAuthRenewState() }
        } else {
            binding.titleText.text = getString(R.string.waiting_for_first_release_title)
            binding.statusText.text = getString(R.string.waiting_for_first_release_status_notready)
            binding.requestStatusButton.onclick { viewModel.queryFirstReleaseState() }
        }
    }

    companion object {
        /**
         * Callers store a boolean here; true means wait for authentication renewal and then open
         * the documents list.
         */
        const val EXTRA_AUTHRENEW_FLAG = "EXTRA_AUTHRENEW_FLAG"
    }
}

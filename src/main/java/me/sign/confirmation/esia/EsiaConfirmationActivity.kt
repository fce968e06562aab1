/*
 * Drives the ESIA confirmation screen. Tapping the instructions text is delegated to the
 * presenter. The confirm button launches a flow whose result is ignored here. When the screen is
 * opened with the update extra, onCreate immediately shows progress and asks the presenter to
 * start confirmation.
 */
package me.sign.confirmation.esia

import android.os.Bundle
import c.c_2
import databinding.ActivityEsiaConfirmationBinding
import esiaconfirmation.EsiaConfirmationPresenter
import extensions.invisible
import extensions.visible
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import screen.ScreenLock
import toolbar.ToolbarConfig

class EsiaConfirmationActivity : BasePresenterActivity<ActivityEsiaConfirmationBinding, EsiaConfirmationPresenter>() {

    private val presenter by viewModel<EsiaConfirmationPresenter>(ownerProducer = { this })
    /**
     * The callback is empty, so whatever the launched flow returns causes no action in this
     * activity.
     */
    private val launcher = i({ }, c_2())

    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityEsiaConfirmationBinding.inflate(layoutInflater) }

    /**
     * Restores the idle state: it hides the spinner, re-enables the button and releases the
     * ScreenLock held for this activity.
     */
    fun hideProgress() {
        binding.progressBar.invisible()
        binding.btnConfirmActivation.isEnabled = true
        ScreenLock.unlock(this)
    }

    /**
     * Without the update extra (false by default) nothing happens. With it, the spinner and
     * presenter.startConfirmation run together on the UI thread.
     */
    private fun confirmUser() = when (intent.getBooleanExtra(ARG_UPDATE, false)) {
        true -> runOnUiThread {
            binding.progressBar.visible()
            presenter.startConfirmation()
        }
        else -> {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.tvInstructions.setOnClickListener {
            presenter.openInstructions()
        }

        binding.btnConfirmActivation.setOnClickListener {
            launcher.launch(null)
        }

        confirmUser()
    }

    companion object {
        internal const val ARG_UPDATE = "update_extra"
    }

    override val host get() = ToolbarConfig(findViewById(R.id.toolbar), ToolbarHomeItem.BACK_ARROW, title = getString(R.string.key_release_request_status_esia))
    override fun getPresenter(): EsiaConfirmationPresenter = presenter



}

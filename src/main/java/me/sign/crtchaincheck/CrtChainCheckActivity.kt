/*
 * Runs a certificate chain check through the presenter, which Koin builds with this activity as a
 * parameter. A check starts when the screen is created and again on each retry tap. When the
 * presenter's results stream emits a CrtChainCheckFailedException, the screen switches to a
 * failure view with the code and message.
 */
package me.sign.crtchaincheck

import android.os.Bundle
import chaincheck.CrtChainCheckPresenter
import databinding.ActivityCrtChainCheckBinding
import extensions.gone
import extensions.visible
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.crtchaincheck.checker.CrtChainCheckFailedException
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CrtChainCheckActivity : BasePresenterActivity<ActivityCrtChainCheckBinding, CrtChainCheckPresenter>() {

    override val viewModel: CrtChainCheckPresenter by inject { parametersOf(this) }
    override val binding: ActivityCrtChainCheckBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCrtChainCheckBinding.inflate(layoutInflater)
    }

    private val secondaryViewModel: CrtChainCheckPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.tvVersion.text = getString(R.string.common_app_version) + " 2-3-2 (19489)"

        // Set up before the first check() call below, so that call's outcome can reach this
        // handler. Any emitted value that is not a CrtChainCheckFailedException is ignored here.
        viewModel.results.hide().subscribe {
            if (it is CrtChainCheckFailedException) showFailure(it)
        }

        binding.btnCheckRetry.setOnClickListener {
            viewModel.check()
        }

        viewModel.check()
    }

    /**
     * Puts the code and message on separate lines, then stops the slide animation and replaces the
     * retry button with the tech support text. After this, the screen has no retry button.
     */
    fun showFailure(e: CrtChainCheckFailedException) {
        binding.tvType.text = e.failureCode.toString() + " \n " + e.message
        binding.slide.stop()
        binding.btnCheckRetry.gone()
        binding.tvTechSupport.visible()
    }
}

/*
 * Loads tariffs for the registration user type named in the launching intent. onCreate parses the
 * type, hides the keyboard and starts the progress bar. It then fetches a token, saves it and
 * loads tariffs off the main thread, passing the result to the view model's onTariffsLoaded or
 * onError. Any state emission or TariffErrorState event stops the progress bar and shows the
 * keyboard again.
 */
package me.sign.register

import android.os.Bundle
import viewbinding.TariffBinding
import tariff.TariffViewModel
import vmstate.TariffState
import vmstate.TariffErrorState
import vmstate.TariffEvent
import me.sign.base.view_model.BaseVmActivity
import ui.Keyboard
import timber.log.Timber
import extensions.observeOnMain
import extensions.subscribeOnIo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TariffActivity : BaseVmActivity<TariffBinding, TariffState, TariffViewModel>() {

    override val binding: TariffBinding by lazy(LazyThreadSafetyMode.NONE) {
        TariffBinding.inflate(layoutInflater)
    }

    override val viewModel: TariffViewModel by viewModel()

    private val presenterLazy: TariffViewModel by inject()

    private val tariffLifecycleCallback = Runnable { finish() }

    lateinit var registrationUserType: RegistrationUserType

    override fun observeState() {
        super.observeState()
        // Every state emission, whatever its content, ends the loading shown since onCreate.
        viewModel.state.observe(this) {
            binding.progressBar.stopLoading()
            Keyboard.show(this)
        }
    }

    override fun handleEvent(event: TariffEvent) {
        // Error events are logged and end loading here instead of going to the base handler. No
        // message is shown to the user.
        if (event is TariffErrorState) {
            val errorState = event
            binding.progressBar.stopLoading()
            Keyboard.show(this)
            Timber.e(errorState.message)
        } else {
            super.handleEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra throws at the !! operator, and an unknown value throws in parse, so the
        // screen needs a valid type extra.
        registrationUserType =
            RegistrationUserType.parse(userType = intent.getStringExtra("me.sign.extras.EXTRA_RATE_TYPE")!!)
        Keyboard.hide(this)
        binding.progressBar.startLoading()

        // Load the tariffs for the selected user type
        val tariffViewModel = viewModel
        val userType = registrationUserType
        // The user type is captured before the chain so the success callback receives the parsed
        // value. The subscription is added to the view model, so the view model owns its disposal.
        tariffViewModel.addSubscription(
            tariffViewModel.tokenInteractor.getToken()
                .doOnSuccess { tariffViewModel.saveToken(it) }
                .flatMap { tariffViewModel.loadTariffs(it) }
                .subscribeOnIo()
                .observeOnMain()
                .subscribe(
                    { tariffViewModel.onTariffsLoaded(userType, it) },
                    { tariffViewModel.onError(it) }
                )
        )
    }
}

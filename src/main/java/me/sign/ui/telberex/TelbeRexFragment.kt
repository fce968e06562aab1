/*
 * Drives one screen from view-model events. onCreate either jumps straight to the accelerometer
 * screen when the checks_passed argument is true, or starts createAuthRequest in the view model's
 * scope. The view toggles esiaGroup against a warning text by progress.esiaIsOnEu and sends button
 * clicks to the view model. onEvent turns events into navigation: confirmation, documents list,
 * the user-data or SMEV checks, or the accelerometer. Each move replaces R.id.container in the
 * parent fragment manager with the same four animations.
 */
package me.sign.ui.telberex

import app.user.UserPrefsRepository
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import app.telberex.presenter.TelbeRexClickListener
import app.telberex.presenter.AuthPresenter
import app.telberex.presenter.HideEsiaWarning
import app.telberex.presenter.CrtReleased
import app.telberex.presenter.ShowConfirmationEvent
import app.telberex.presenter.ShowEsiaWarning
import app.telberex.presenter.UserStateLoadedEvent
import app.telberex.presenter.PresenterAction
import app.di2.ActionClickListener
import databinding.FragmentAuthUpgradeBinding
import app.error.ErrorHandler
import app.error.EmptyParcelable
import kotlinx.coroutines.CoroutineExceptionHandler
import app.error.UiEvent
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import app.authpin.FragmentTransactions
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.telberex.presenter.FragmentResultListeners
import timber.log.Timber

/**
 * Screen between the user-data checks and the accelerometer screen. Back press does nothing here,
 * and the next screen is chosen from the stored account once the view model reports UserStateLoadedEvent.
 */
class TelbeRexFragment : BaseFragmentWithViewModel<FragmentAuthUpgradeBinding, EmptyParcelable, AuthPresenter>(2131558501) {
    /**
     * Set in onCreateView and nulled through clearBinding, which the base onDestroyView calls;
     * outside that window the accesses here go through ?. and do nothing.
     */
    private var binding: FragmentAuthUpgradeBinding? = null

    /**
     * The JvmName keeps the property getter from clashing on the JVM with the getViewModel
     * override, which would otherwise share its name and signature.
     */
    @get:JvmName("viewModelValue") private val viewModel by viewModel<AuthPresenter>()
    private val userData by inject<UserPrefsRepository>()

    override fun getBinding(): FragmentAuthUpgradeBinding? = binding

    override fun clearBinding() {
        binding = null
    }

    override fun getViewModel(): AuthPresenter = viewModel

    /**
     * Both back callbacks, the base one and the one added in onViewCreated, call this override.
     */
    override fun exitApp() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or missing arguments both count as false.
        val checksPassed = arguments?.getBoolean("checks_passed") ?: false
        if (checksPassed) {
            openAccelerometer()
        } else {
            // Runs in the view model's scope, so the fetch outlives view recreation. Failures go
            // to PresenterAction kind 1 instead of crashing the coroutine.
            viewModel.viewModelScope.launch(CoroutineExceptionHandler { _, e -> PresenterAction(1, viewModel)(e) }) {
                viewModel.createAuthRequest()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super runs for its side effects: new disposables, back handler, extras and flags. Any
        // view it returns from the layout id is discarded in favour of the inflated binding, which
        // is still null while super runs.
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = FragmentAuthUpgradeBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() = exitApp()
        })

        // Only a true state shows the group at start; false or null leave the layout's own
        // visibility.
        if (viewModel.progress.value?.esiaIsOnEu == true) {
            binding?.esiaGroup?.root?.isVisible = true
            binding?.esiaWarningTv?.isVisible = false
        }

        binding?.apply {
            // The OR keeps the existing paint flags and adds the underline.
            nextTv.paintFlags = nextTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            esiaGroup.titleTv.text = root.context.getString(2131952324)
            esiaGroup.skipCbv.isGone = true
            nextTv.setOnClickListener {
                // Only an explicit false enables the binding. A null state falls to
                // createAuthRequest, the same as true.
                if (viewModel.progress.value?.esiaIsOnEu == false) {
                    viewModel.enableGosBindOnEscuAuth()
                } else {
                    viewModel.viewModelScope.launch(CoroutineExceptionHandler { _, e -> PresenterAction(1, viewModel)(e) }) {
                        viewModel.createAuthRequest()
                    }
                }
            }
            esiaButtonCbv.setOnClickListener {
                viewModel.enableGosBindOnEscuAuth()
            }
            actionButton.setOnClickListener(ActionClickListener(7, this@TelbeRexFragment, this))
            secondaryActionButton.setOnClickListener(TelbeRexClickListener(this, this@TelbeRexFragment))
        }
    }

    /**
     * Every event is logged. ErrorHandler is matched here before the base class sees it, so errors
     * only toggle the warning and show no snackbar; unlisted events fall back to the base.
     */
    override fun onEvent(event: UiEvent) {
        Timber.d("telbeRex: onEvent: $event")
        when (event) {
            is ShowConfirmationEvent -> {
                // Adds the confirmation screen on top of the current back stack without clearing
                // it.
                val transaction = FragmentTransactions.beginAnimated(
                    parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                transaction.replace(R.id.container, UserConfirmationFragment().apply {
                    arguments = bundleOf(
                        "esia_show_extra" to false
                    )
                })
                transaction.addToBackStack(null)
                transaction.commit()
            }

            is CrtReleased -> {
                val fragmentManager = parentFragmentManager
                val transaction = FragmentTransactions.beginAnimated(
                    fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                val fragment = DocumentsListFragment()
                // popBackStack is queued before commit, and queued operations run in order, so the
                // whole stack is cleared first and the documents list ends up as its only entry.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                transaction.replace(R.id.container, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }

            is ShowEsiaWarning -> {
                // The warning replaces the group only when the state is explicitly false;
                // HideEsiaWarning reverses it only when the state is true, and a null state
                // changes neither.
                if (viewModel.progress.value?.esiaIsOnEu == false) {
                    binding?.esiaGroup?.root?.isVisible = false
                    binding?.esiaWarningTv?.isVisible = true
                }
            }
            is HideEsiaWarning -> {
                if (viewModel.progress.value?.esiaIsOnEu == true) {
                    binding?.esiaGroup?.root?.isVisible = true
                    binding?.esiaWarningTv?.isVisible = false
                }
            }
            is UserStateLoadedEvent -> {
                // Branches are checked in order. userData present with isChecked false goes to the
                // user-data check; otherwise non-empty smevResults go to the SMEV check; otherwise
                // the accelerometer opens. For example, a null userData with an empty list opens
                // the accelerometer.
                val account = userData.requireActiveUser()

                when {
                    account.userData?.isChecked == false -> {
                        val fragmentManager = parentFragmentManager
                        val transaction = FragmentTransactions.beginAnimated(
                            fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                        )
                        val fragment = CheckUsersDataFragment()
                        // As for CrtReleased, the stack is cleared before this screen is added.
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        transaction.replace(R.id.container, fragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    account.smevResults.isNullOrEmpty().not() -> {
                        val fragmentManager = parentFragmentManager
                        val transaction = FragmentTransactions.beginAnimated(
                            fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                        )
                        val fragment = SmevCheckFragment()
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        transaction.replace(R.id.container, fragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    else -> openAccelerometer()
                }
            }

            is ErrorHandler -> {
                // Same toggle as ShowEsiaWarning; the error itself is not shown.
                if (viewModel.progress.value?.esiaIsOnEu == false) {
                    binding?.esiaGroup?.root?.isVisible = false
                    binding?.esiaWarningTv?.isVisible = true
                }
            }
            else -> super.onEvent(event)
        }
    }

    /**
     * Unlike the other branches, this keeps the back stack. The result listener is set after the
     * commit, on the parent fragment manager, under the key also passed as the argument. It is
     * tied to this fragment's lifecycle, so a result arrives once this fragment is started again.
     */
    fun openAccelerometer() {
        val transaction = FragmentTransactions.beginAnimated(
            parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        transaction.replace(R.id.container, AccelerometerFragment().apply {
            arguments = bundleOf("EXTRA_LAUNCHED_FOR_RAND_INIT" to true)
        })
        transaction.addToBackStack(null)
        transaction.commit()
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT", FragmentResultListeners(1, this))
    }
}

/*
 * Shows a waiting screen while a key or certificate release is in progress, and moves the user on
 * to the next screen once the view model reports an outcome. onViewCreated reads the renew and
 * extra-auth flags from the arguments into a LoadingState and styles the panel to match. While the
 * fragment is resumed, a main-thread Handler keeps a ReleaseWaitingRunnable scheduled. onEvent
 * handles each view-model event: UnitEvent stops that schedule and NoopEvent restarts it, while
 * CertificateIsReady and FamiliarizationRequired replace this screen. close() and
 * getWaitingMessage() pick a destination and a title from the same checks on the released key
 * store.
 */
package me.sign.ui.releasewaiting

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.auth.certstore.AuthCertificateStore
import app.credential.util.SnackbarHelper
import androidx.core.content.ContextCompat
import app.keyrelease.ReleasedKeyStore
import app.keyrelease.SignScreenController
import app.ui.binding.ImageTextPanelBinding
import app.fragments.MapConsumer
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import app.authpin.FragmentTransactions
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.error.EmptyParcelable
import app.error.UiEvent
import user.details.UserDetails
import app.user.UserPrefsRepository
import app.release.CertificateIsReady
import app.release.FamiliarizationRequired
import app.release.LoadingState
import app.release.NoopEvent
import app.release.ReleaseType
import app.release.ReleaseWaitingRunnable
import app.release.ReleaseWaitingViewModel
import app.release.UnitEvent

/**
 * The layout is passed to the base class by resource id, but onCreateView inflates
 * ImageTextPanelBinding itself and keeps that instance, which getBinding returns.
 */
class ReleaseWaitingFragment : BaseFragmentWithViewModel<ImageTextPanelBinding, EmptyParcelable, ReleaseWaitingViewModel>(2131558428), MapConsumer {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Set in onCreateView and nulled by clearBinding, so it is non-null only between those two
     * calls.
     */
    private var viewBinding: ImageTextPanelBinding? = null
    /**
     * Null until onViewCreated builds it, so every safe-call check on it counts as false before
     * then; for example, accept does nothing before the view exists because null == false is
     * false.
     */
    @JvmField var releaseState: LoadingState? = null
    /**
     * Posts to the main looper, so queued runnables run on the UI thread;
     * removeCallbacksAndMessages(null) on it drops every pending post, not just pollRunnable.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance is reused for every delayed post, so one removeCallbacksAndMessages call
     * cancels all pending polls.
     */
    private val pollRunnable = ReleaseWaitingRunnable(this, 1)
    private val releaseWaitingViewModel: ReleaseWaitingViewModel by viewModel()
    val releaseController by inject<UserPrefsRepository>()
    val keyRequestRepository by inject<AuthCertificateStore>()
    private val keyStore by inject<ReleasedKeyStore>()

    override fun getViewModel(): ReleaseWaitingViewModel = releaseWaitingViewModel

    /**
     * Chooses where the user goes when they tap the header panel.
     */
    fun close() {
        // A renew flow clears the whole back stack and shows the auth screen, whatever the key
        // store holds.
        if (releaseState?.isRenew == true) {
            parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            SignScreenController.showAuthScreen(parentFragmentManager)
        } else if (keyStore.getKeysNeedingRelease().size > 1) {
            parentFragmentManager.popBackStack()
            val transaction = FragmentTransactions.withAnimations(parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            transaction.replace(2131362330, KeyRequestsListFragment())
            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            // Reached with at most one key needing release; a signed key for the current user wins
            // over the auth screen.
            val userSignedReleasedKeyStored = keyStore.getCurrentUserReleasedKeys()
            // If any of the user's released keys is signed, the back stack is cleared and the
            // documents list becomes the only entry; the early return skips the auth-screen
            // fallback below.
            if (userSignedReleasedKeyStored.isNotEmpty() && userSignedReleasedKeyStored.any { key: EncryptedReleasedKey -> key.isSigned }) {
                val fragmentManager = parentFragmentManager
                val transaction = FragmentTransactions.withAnimations(fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                val fragment = DocumentsListFragment()
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                transaction.replace(2131362330, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
                return
            }
            // The key store is queried again here, so the result can differ from the check above
            // if the store changed between the two calls.
            if (keyStore.getKeysNeedingRelease().size < 2) {
                SignScreenController.showAuthScreen(parentFragmentManager)
            } else {
                parentFragmentManager.popBackStack()
                val transaction = FragmentTransactions.withAnimations(parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                transaction.replace(2131362330, KeyRequestsListFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }

    /**
     * Swaps this screen for the certificate screen. A null releasedKeyStoredId becomes
     * ShowingCertificateFragment.DEFAULT_KEY_ID, but a caller passing -1 gets -1 through
     * unchanged.
     */
    private fun navigateToRelease(
        keyRequestId: Int,
        releasedKeyStoredId: Int?,
        keyReleaseRequestDto: KeyReleaseRequestDto?,
        isExtraAuthCert: Boolean
    ) {
        // Runs only in STARTED or RESUMED, so an event that arrives while the fragment is stopped
        // is dropped rather than sent to the fragment manager.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            parentFragmentManager.popBackStack()
            ShowingCertificateFragment.show(
                parentFragmentManager,
                false,
                keyRequestId,
                releasedKeyStoredId ?: ShowingCertificateFragment.DEFAULT_KEY_ID,
                keyReleaseRequestDto,
                isExtraAuthCert
            )
        }
    }

    /**
     * Follows the same order of checks as close(), so the title describes the destination that a
     * tap on the header leads to.
     */
    private fun getWaitingMessage(): String {
        return when {
            releaseState?.isRenew == true -> getString(R.string.text_awaiting_renew)
            // More than one pending key selects the message for moving to the new-request list,
            // matching the list branch in close().
            keyStore.getKeysNeedingRelease().size > 1 -> getString(R.string.text_awaiting_docs_sign_to_new)
            else -> {
                // With at most one pending key, a signed key for the current user selects the
                // pinned-documents message; otherwise the renew message is shown.
                val isSigned = keyStore.getCurrentUserReleasedKeys().any { it.isSigned }
                if (isSigned) getString(R.string.text_awaiting_docs_sign_from_pinned)
                else if (keyStore.getKeysNeedingRelease().size < 2) getString(R.string.text_awaiting_renew)
                else getString(R.string.text_awaiting_docs_sign_to_new)
            }
        }
    }

    /* =============== lifecycle methods =============== */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The third argument is false because the returned root is attached by the fragment
        // manager, not by the inflater.
        val inflatedBinding = ImageTextPanelBinding.inflate(inflater, container, false)
        viewBinding = inflatedBinding
        return inflatedBinding.rootLayout
    }

    override fun onDestroyView() {
        // Sets the navigation bar back to the default androidBars color, undoing the per-mode
        // color chosen in onViewCreated; this runs before super.onDestroyView.
        val navBarColor = ContextCompat.getColor(requireContext(), R.color.androidBars)
        this@ReleaseWaitingFragment.requireActivity().window.navigationBarColor = navBarColor

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Schedules the first poll 10 * 1000L = 10000 ms after each resume; onPause cancels it, so
        // nothing polls while the screen is hidden.
        handler.postDelayed(pollRunnable, 10 * 1000L)
    }

    override fun onPause() {
        super.onPause()
        // Clears every pending post on the handler, including any later poll queued by NoopEvent.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Missing arguments or keys read as false, so a fragment created without arguments takes
        // the non-renew branch below.
        val isRenew: Boolean = arguments?.getBoolean("EXTRA_RENEW_FLAG") ?: false
        val isExtra: Boolean = arguments?.getBoolean("EXTRA_EXTRA_AUTH_CERTIFICATE") ?: false

        // Starts as not loading, which lets accept() trigger a run right away.
        val releaseState = LoadingState()
        releaseState.isLoading = false
        releaseState.isRenew = isRenew
        releaseState.isAuth = isExtra

        // Published to the field only after all three flags are set, so accept() and the event
        // handlers see a complete state.
        this.releaseState = releaseState

        // The three branches cover all four flag combinations: extra renew, plain renew, and not
        // renew whatever isExtra is. For example, renew true with extra false takes the second
        // branch, with the sky background and actionBars navigation color.
        if (isExtra && isRenew) {

            val resources = requireContext()

            // The cast on the next line only works if this resource inflates to an
            // AnimatedVectorDrawable; any other drawable type throws ClassCastException.
            requireBinding().thumbImage.background = ContextCompat.getDrawable(resources, R.drawable.sign_release_360)
            (requireBinding().thumbImage.background as AnimatedVectorDrawable).start()
            requireBinding().rootLayout.background = ContextCompat.getDrawable(resources, R.drawable.bg_sky)
            requireBinding().subtitleText.text = getString(R.string.text_template_awaiting_sign)
            requireBinding().statusText.setText(getString(R.string.text_template_extra_auth_certificate_updating_status))
            requireBinding().statusText.setTextColor(requireContext().getColor(R.color.white))
            requireBinding().detailText.text = getString(R.string.text_template_extra_auth_certificate_updating_detail)
            requireBinding().headerLayout.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_extra_auth_certificate)
            requireBinding().titleText.text = getWaitingMessage()
            requireBinding().iconImage.setImageDrawable(ContextCompat.getDrawable(resources, R.drawable.auth_icon_readywhite_circle))
            requireBinding().titleText.setTextColor(requireContext().getColor(R.color.white))
            requireBinding().iconImage.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_extra_auth_certificate)

            // The color set here stays on the activity window until onDestroyView resets it.
            val navBarColor = ContextCompat.getColor(requireContext(), R.color.actionBars)
            this@ReleaseWaitingFragment.requireActivity().window.navigationBarColor = navBarColor

            // The whole header panel is the tap target that leaves this screen through close().
            requireBinding().headerLayout.setOnClickListener {
                close()
            }

        } else if (!isExtra && isRenew) {
            // Matches the extra renew branch except for the subtitle and status strings.
            val resources = requireContext()

            requireBinding().thumbImage.background = ContextCompat.getDrawable(resources, R.drawable.sign_release_360)
            (requireBinding().thumbImage.background as AnimatedVectorDrawable).start()
            requireBinding().rootLayout.background = ContextCompat.getDrawable(resources, R.drawable.bg_sky)
            requireBinding().subtitleText.text = getString(R.string.text_template_extra_auth_certificate_accepted)
            requireBinding().statusText.setText(getString(R.string.text_template_extra_auth_certificate_updating_extra_status))
            requireBinding().statusText.setTextColor(requireContext().getColor(R.color.white))
            requireBinding().detailText.text = getString(R.string.text_template_extra_auth_certificate_updating_detail)
            requireBinding().iconImage.setImageDrawable(ContextCompat.getDrawable(resources, R.drawable.auth_icon_readywhite_circle))
            requireBinding().headerLayout.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_extra_auth_certificate)
            requireBinding().titleText.text = getWaitingMessage()
            requireBinding().titleText.setTextColor(requireContext().getColor(R.color.white))

            requireBinding().iconImage.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_extra_auth_certificate)

            val navBarColor = ContextCompat.getColor(requireContext(), R.color.actionBars)
            this@ReleaseWaitingFragment.requireActivity().window.navigationBarColor = navBarColor

            requireBinding().headerLayout.setOnClickListener {
                close()
            }
        } else if (!isRenew) {
            val resources = requireContext()

            // The non-renew style uses the snow background, blue status circles and dark text in
            // place of the white-on-sky renew look.
            requireBinding().thumbImage.background = ContextCompat.getDrawable(resources, R.drawable.sign_sing_360)
            (requireBinding().thumbImage.background as AnimatedVectorDrawable).start()
            requireBinding().rootLayout.background = ContextCompat.getDrawable(resources, R.drawable.bg_snow)
            requireBinding().subtitleText.text = getString(R.string.text_template_extra_auth_certificate_accepted)
            requireBinding().statusText.setText(getString(R.string.text_template_extra_auth_certificate_extra_status))
            requireBinding().statusText.setTextColor(requireContext().getColor(R.color._49738B))
            requireBinding().detailText.text = getString(R.string.text_template_extra_auth_certificate_updating_detail)
            requireBinding().titleText.text = getWaitingMessage()
            requireBinding().headerLayout.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_blue)
            requireBinding().iconImage.setImageDrawable(ContextCompat.getDrawable(resources, R.drawable.auth_icon_ready_circle))
            requireBinding().titleText.setTextColor(requireContext().getColor(R.color._49738B))
            requireBinding().iconImage.background = ContextCompat.getDrawable(resources, R.drawable.status_circle_blue)

            // This navigation bar color is also reset in onDestroyView.
            val navBarColor = ContextCompat.getColor(requireContext(), R.color.selectedAndroidBars)
            this@ReleaseWaitingFragment.requireActivity().window.navigationBarColor = navBarColor

            requireBinding().headerLayout.setOnClickListener {
                close()
            }
        }
    }

    /**
     * Ignores the payload; it only triggers a one-off run with mode 0 on the UI thread, and only
     * while the state is not loading, so calls that arrive during a load are dropped.
     */
    override fun accept(payload: HashMap<*, *>?) {
        if (releaseState?.isLoading == false) {
            this@ReleaseWaitingFragment.requireActivity().runOnUiThread(ReleaseWaitingRunnable(this, 0))
        }
    }

    /* =============== events =============== */

    override fun onEvent(event: UiEvent) {
        // The base class sees each event first; the branches below then handle the
        // release-specific types.
        super.onEvent(event)
        when (event) {
            is CertificateIsReady -> {
                when (event.releaseType) {
                    // Auth and sign releases both clear the back stack so the documents list is
                    // the only entry.
                    ReleaseType.AUTH, ReleaseType.SIGN -> {
                        val fragmentManager = parentFragmentManager
                        val transaction = FragmentTransactions.withAnimations(fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        val fragment = DocumentsListFragment()
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        transaction.replace(2131362330, fragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    ReleaseType.AUTH_EXTRA -> {
                        // Uses the first pending key whose status is NEW and passes that same
                        // object as the release request; if there is none, nothing happens and the
                        // waiting screen stays.
                        val value = keyStore.getKeysNeedingRelease().firstOrNull { keyStored -> keyStored.status == KeyRequestStatusDto.NEW }
                        value?.let {
                            navigateToRelease(it.id, it.releasedKeyId, value, false)
                        }
                    }
                    ReleaseType.AUTH_MOBILEID -> {
                        // Clears the fetch-certificate mark for the active user, if there is one,
                        // before the released screen is shown.
                        releaseController.getActiveUser()?.let { user -> releaseController.removeAboutFetchCrt(user.id ) }
                        parentFragmentManager.popBackStack()
                        val transaction = FragmentTransactions.withAnimations(parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                        transaction.replace(2131362330, SignReleasedFragment())
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }

            }
            is NoopEvent -> {
                // Marks loading as finished and queues the next poll for 10000 ms later; in the
                // shown code this is the only event that restarts polling.
                releaseState?.isLoading = false
                handler.postDelayed(pollRunnable, 10 * 1000L)
            }
            is UnitEvent -> {
                // While loading, pending polls are cancelled, and accept() ignores payloads
                // because isLoading is true.
                releaseState?.isLoading = true
                handler.removeCallbacksAndMessages(null)
            }
            is FamiliarizationRequired -> {
                // Polling stops for good here, since the screen is about to be replaced.
                releaseState?.isLoading = false
                handler.removeCallbacksAndMessages (null)

                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    // isAuth holds the extra-auth argument flag, so extra-auth flows take the
                    // request id from the certificate store for the active user instead of from
                    // the event.
                    val isExtra = releaseState?.isAuth == true
                    if (isExtra) {
                        val keyRequestId: Int = keyRequestRepository.getReleaseStatus(releaseController.requireActiveUser().id).requestId
                        navigateToRelease(keyRequestId, null, null,  isExtra)
                    } else if (releaseState?.isRenew == false) {
                        // A missing EXTRA_KEY_REQUEST_ID argument becomes -1; a null released key
                        // id in the event also becomes -1, so DEFAULT_KEY_ID is not used on this
                        // path.
                        val requestId: Int = arguments?.getInt("EXTRA_KEY_REQUEST_ID") ?: -1
                        navigateToRelease(requestId, event.releasedKeyId ?: -1, event.keyReleaseRequestDto, false)
                    } else {
                        // The renew path pops before reading the user's request, and
                        // navigateToRelease pops again before it shows the certificate screen.
                        parentFragmentManager.popBackStack()
                        val userDto: UserDetails? = releaseController.getActiveUser()
                        val keyRequest = userDto?.keyReleaseRequest
                        if (keyRequest != null) {
                            navigateToRelease(keyRequest.id, keyRequest.releasedKeyId, keyRequest, isExtra)
                        } else {
                            // With no pending request on the active user, a fixed snackbar message
                            // is shown, and only if the view still exists.
                            view?.let { view ->
                                SnackbarHelper.show(this, view, "Заявка для выпуска не найдена")
                            }
                        }
                    }
                }
            }
        }
    }

    /* =============== binding/unbinding =============== */

    override fun getBinding(): ViewBinding? = viewBinding

    /**
     * Called through the base class; dropping the reference keeps the destroyed view hierarchy
     * from being held by this fragment.
     */
    override fun clearBinding() {
        viewBinding = null
    }
}

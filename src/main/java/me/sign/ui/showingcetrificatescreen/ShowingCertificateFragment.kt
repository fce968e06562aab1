/*
 * Decides in onCreate which way the key release goes. A released key equal to DEFAULT_KEY_ID makes
 * it push AccelerometerFragment over itself and wait for that screen's result. Any other value
 * makes onViewCreated switch the button to SHOW_CERTIFICATE and run CertificateCheckCoroutine in
 * the view's lifecycle scope. The presenter comes from Koin with this fragment and a
 * SignStepSource picked by "extra_is_auth_certificate_check". pendingAction holds one deferred
 * call that the next onResume runs. onDestroyView closes the PDF page and renderer. The
 * companion's show builds the argument bundle, with the key request serialized to JSON by Moshi.
 */
package me.sign.ui.showingcetrificatescreen

import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.squareup.moshi.Moshi
import app.archive.CoroutineErrorHandler
import app.auth.certstore.AuthCertificateStore
import app.certificate4.BackPressCallback
import app.certificate4.CertificateCheckCoroutine
import app.certificate4.CertificateClickListener
import app.certificate4.ServiceLocatorLambda
import app.certificate4.ShowingCertificatePresenter
import app.certificate4.SignStepSource
import app.credential.util.FragmentResultHelper
import app.ui.binding.ResultBinding
import app.upload.FragmentResultCallback
import app.user.UserPrefsRepository
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import timber.log.Timber
import java.io.File

/**
 * Shows the key-release request PDF, signs it and fetches the issued certificate. The key request
 * comes in "extra_key", "extra_released_key" and "extra_key_request_body"; a released key of
 * DEFAULT_KEY_ID is issued first through the accelerometer screen.
 */
class ShowingCertificateFragment : BaseFragmentWithPresenter<ResultBinding, ShowingCertificatePresenter>() {

    /**
     * Nullable so that updateButtonState, showProgress and hideProgress do nothing once
     * clearBinding has set it back to null.
     */
    private var binding: ResultBinding? = null

    /**
     * A single deferred call: onResume takes it, clears it and invokes it, so each assignment runs
     * at most once; onDestroyView drops it unrun.
     */
    var pendingAction: (() -> Any?)? = null

    /**
     * Starts as SHOW_REQUEST_CONTENT and becomes SHOW_CERTIFICATE in onViewCreated when the key
     * counts as released; onResume writes it to the button again.
     */
    var signButtonState = SignButtonState.SHOW_REQUEST_CONTENT

    /**
     * -1 when the argument is absent or the fragment has no arguments at all.
     */
    var requestKeyId: Int = -1
    private var releasedKeyId: Int = -1

    /**
     * Both are lateinit, so onDestroyView checks isInitialized before closing them; reading either
     * before assignment throws.
     */
    lateinit var pdfRenderer: PdfRenderer
    lateinit var currentPdfPage: PdfRenderer.Page
    var pageIndex = 0
    var pageCount = 0

    /**
     * Each value is created on first access, under a lock; getRequestData and getCertificateStore
     * cast it, so a mismatched type throws ClassCastException on that first call.
     */
    private val requestDataLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 0))
    private val certificateStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLocatorLambda(this, 1))

    /** The auth certificate check signs through the auth repository, a key release through the key one. */
    val dataSource: SignStepSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Example: the flag true gives kind 4; false, a missing key or null arguments give kind 3.
        val kind = if (arguments?.getBoolean("extra_is_auth_certificate_check") == true) 4 else 3
        ServiceLocatorLambda(this, kind).invoke() as SignStepSource
    }

    /**
     * The parameters lambda runs when the presenter is first resolved, so dataSource is created
     * then and not at construction.
     */
    private val presenterLazy: Lazy<ShowingCertificatePresenter> = inject { parametersOf(this, dataSource) }

    override val presenter: ShowingCertificatePresenter
        get() = presenterLazy.value

    fun getRequestData(): UserPrefsRepository = requestDataLazy.value as UserPrefsRepository

    fun getCertificateStore(): AuthCertificateStore = certificateStoreLazy.value as AuthCertificateStore

    override fun getBinding(): ResultBinding? = binding

    override fun clearBinding() {
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments releasedKeyId is -1, not DEFAULT_KEY_ID (0), so the accelerometer step
        // is skipped and onViewCreated fetches the certificate.
        requestKeyId = arguments?.getInt("extra_key", -1) ?: -1
        releasedKeyId = arguments?.getInt("extra_released_key", -1) ?: -1
        // An unreleased key is issued first: the accelerometer gathers the seed and its bytes come
        // back under "EXTRA_LAUNCHED_FOR_RAND_INIT".
        if (releasedKeyId == DEFAULT_KEY_ID) {
            Timber.d("Заявка на ключ не выпущена. Выпускаем... $requestKeyId")
            // The accelerometer screen replaces this one in R.id.container and goes on the back
            // stack, so going back returns here.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                .replace(R.id.container, AccelerometerFragment().apply {
                    arguments = Bundle().apply { putBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", true) }
                })
                .addToBackStack(null)
                .commit()
            // Registered right after the commit; FragmentResultCallback(10, this) receives the
            // bundle set under that same key.
            FragmentResultHelper.setResultListener(this, "EXTRA_LAUNCHED_FOR_RAND_INIT", FragmentResultCallback(10, this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = ResultBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(arguments, this))
        requireBinding().showLogButton.setOnClickListener(CertificateClickListener(this, 0))
        requireBinding().getResultButton.setOnClickListener(CertificateClickListener(this, 1))
        // The button shows the current state's text, and then stays disabled behind the progress
        // bar until hideProgress runs.
        updateButtonState(signButtonState)
        showProgress()
        // Any value but 0, the -1 of a missing argument included, counts as already released.
        if (releasedKeyId != DEFAULT_KEY_ID) {
            Timber.d("Заявка на выпуск считается выпущенной, получаем готовый сертификат... $releasedKeyId")
            signButtonState = SignButtonState.SHOW_CERTIFICATE
            updateButtonState(signButtonState)
            // The coroutine is cancelled when the view is destroyed; uncaught exceptions go to
            // CoroutineErrorHandler, not the default handler.
            viewLifecycleOwner.lifecycleScope.launch(CoroutineErrorHandler(this@ShowingCertificateFragment)) {
                CertificateCheckCoroutine(this@ShowingCertificateFragment).invoke(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateButtonState(signButtonState)
        // Cleared before invoking, so an action that queues a new pendingAction keeps it for the
        // next resume.
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    override fun onDestroyView() {
        // The page is closed before its renderer; both stay unset until a PDF was shown.
        if (::currentPdfPage.isInitialized) currentPdfPage.close()
        if (::pdfRenderer.isInitialized) pdfRenderer.close()
        // Dropped so that a call queued for this view is not run after the view is recreated.
        pendingAction = null
        super.onDestroyView()
    }

    fun updateButtonState(state: SignButtonState) {
        binding?.getResultButton?.setText(state.text)
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.getResultButton?.isEnabled = false
    }

    fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
        binding?.getResultButton?.isEnabled = true
    }

    fun openPdfViewer(file: File) {
        // The authority string must match a FileProvider declared in the manifest that covers this
        // file's directory; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider), file)
        // The read grant lets whichever app the user picks in the chooser open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        /** A released-key value that means the request has not been issued yet. */
        const val DEFAULT_KEY_ID = 0

        /**
         * Writes every value under the keys that onCreate and dataSource read; a null keyRequest
         * leaves "extra_key_request_body" out of the bundle.
         */
        fun show(
            fragmentManager: FragmentManager,
            fromKeyRequests: Boolean,
            keyId: Int,
            releasedKeyId: Int,
            keyRequest: KeyReleaseRequestDto?,
            isAuthCertificateCheck: Boolean,
        ) {
            val fragment = ShowingCertificateFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("extra_from_key_requests", fromKeyRequests)
                putInt("extra_key", keyId)
                putInt("extra_released_key", releasedKeyId)
                putBoolean("extra_is_auth_certificate_check", isAuthCertificateCheck)
                keyRequest?.let { putString("extra_key_request_body", Moshi.Builder().build().adapter(KeyReleaseRequestDto::class.java).toJson(it)) }
            }
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }
}

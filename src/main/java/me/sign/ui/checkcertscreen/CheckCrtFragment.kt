/*
 * Screen that shows a key request or its issued certificate as a PDF. onCreate reads the request
 * and released key ids and an optional JSON request body from the arguments. A released id of
 * DEFAULT_KEY_ID opens the accelerometer screen and waits for a result under
 * EXTRA_LAUNCHED_FOR_RAND_INIT; any other valid id makes onViewCreated ask the presenter for the
 * certificate. The public methods renderPdf, showLoading, showContent and showError drive the
 * view. The PDF renderer and page stay open until onDestroyView closes them.
 */
package me.sign.ui.checkcertscreen

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import com.squareup.moshi.Moshi
import utils.ActivityUtils
import utils.FragmentUtils
import listeners.ReleaseKeyResultListener
import errors.ErrorMessageHelper
import checkcert.BackPressCallback
import checkcert.ButtonClickListener
import checkcert.CheckCrtPresenter
import checkcert.ErrorDialogListener
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import databinding.FragmentCheckCrtBinding
import timber.log.Timber
import java.io.File

class CheckCrtFragment :
  BaseFragmentWithPresenter<FragmentCheckCrtBinding, CheckCrtPresenter>() {

  //region Core
  private var binding: FragmentCheckCrtBinding? = null

  /**
   * -1 means the argument was absent; onViewCreated treats either id at -1 as an error and shows a
   * dialog instead of loading.
   */
  private var requestKeyId: Int = -1
  private var releasedKeyId: Int = -1
  /**
   * Kept outside the view so onResume and renderPdf reapply the same labels after the view is
   * recreated.
   */
  private var buttonState = SignButtonState.SHOW_CERTIFICATE_REQUEST_CONTENT
  private var keyReleaseRequest: KeyReleaseRequestDto? = null

  lateinit var pdfRenderer: PdfRenderer
  private lateinit var currentPdfPage: PdfRenderer.Page
  /**
   * These flags let onDestroyView close each PdfRenderer resource only when it was opened; the
   * isInitialized checks cannot tell whether close already ran.
   */
  private var pdfRendererOpen = false
  private var pdfPageOpen = false
  private var viewWidth = 0
  private var viewHeight = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The default -1 covers a missing key, and ?: -1 covers missing arguments.
    requestKeyId = arguments?.getInt("extra_key", -1) ?: -1
    releasedKeyId = arguments?.getInt("extra_released_key", -1) ?: -1

    val keyRequestBody = arguments?.getString("extra_key_request_body")

    keyReleaseRequest = keyRequestBody?.let {
      val moshi = Moshi.Builder().build()
      val keyReleaseRequestJsonAdapter = moshi.adapter(KeyReleaseRequestDto::class.java)

      // !! turns a body that parses to JSON null into an exception; malformed JSON also makes
      // fromJson throw.
      keyReleaseRequestJsonAdapter.fromJson(keyRequestBody)!!
    }

    // DEFAULT_KEY_ID (0) marks a request that is not yet released, so the accelerometer screen is
    // shown and a listener waits for its result.
    if (releasedKeyId == DEFAULT_KEY_ID) {
      Timber.d("Заявка на ключ не выпущена. Выпускаем... $requestKeyId")
      AccelerometerFragment.show(parentFragmentManager, pauseOnly = false)

      val launchedForRandInitResultListener = ReleaseKeyResultListener(1, this)

      setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT", launchedForRandInitResultListener)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = FragmentCheckCrtBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    // The page is closed before its renderer, because PdfRenderer.close throws while a page is
    // still open.
    if (pdfPageOpen && ::currentPdfPage.isInitialized) currentPdfPage.close()
    pdfPageOpen = false
    if (pdfRendererOpen && ::pdfRenderer.isInitialized) pdfRenderer.close()
    pdfRendererOpen = false

    // Replaces the registered result listener with one that ignores results while no view exists.
    setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }

    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    updateButton(buttonState)
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both ids must be present; the released id then decides between waiting for the key release
    // and fetching the ready certificate.
    if (requestKeyId != -1 && releasedKeyId != -1) {

      if (releasedKeyId == DEFAULT_KEY_ID) {
        Timber.d("Заявка на ключ не выпущена. Выпускаем... $requestKeyId")
        // onDestroyView swaps in a no-op listener, so registering here restores it each time the
        // view is recreated.
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT", ReleaseKeyResultListener(1, this))
        showLoading()
      } else {
        Timber.d("Заявка на выпуск считается выпущенной, получаем готовый сертификат... $releasedKeyId")

        // The labels switch to certificate mode before loading starts, so they are already right
        // while the request runs.
        buttonState = SignButtonState.SHOW_CERTIFICATE
        updateButton(buttonState)

        showLoading()
        presenter.requestCertificate(requestKeyId, keyReleaseRequest)
      }
    } else {
      Timber.e("requestKeyId = $requestKeyId, releaseKeyId = $releasedKeyId")
      FragmentUtils.showErrorDialog(
        this,
        message = getString(2131689733)
      )
    }

    val errorDialogListener = ErrorDialogListener(fragment = this)

    // Tied to this fragment's lifecycle, so errorDialog results are delivered only while it is at
    // least STARTED.
    parentFragmentManager.setFragmentResultListener(
      "errorDialog",
      this,
      errorDialogListener
    )

    requireBinding().sharePdfButton.setOnClickListener(ButtonClickListener(this, 0))
    requireBinding().viewKeysButton.setOnClickListener(
      ButtonClickListener(this, 1)
    )
  }

  //endregion

  //region Types

  override val presenter: CheckCrtPresenter by inject { parametersOf(requestKeyId) }

  /**
   * Returns null before onCreateView and after clearBinding.
   */
  override fun getBinding(): ViewBinding? = binding

  //endregion

  //region Interface

  override fun setupBackHandler(bundle: Bundle) =
    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      BackPressCallback(
        bundle = bundle,
        fragment = this@CheckCrtFragment
      )
    )

  override fun clearBinding() {
    binding = null
  }

  //endregion

  //region Implementation

  fun renderPdf(file: File) {
    updateButton(buttonState)

    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)?.also { parcelFileDescriptor ->
      pdfRenderer = PdfRenderer(parcelFileDescriptor)
      pdfRendererOpen = true
    }

    // pdfImageView must already be laid out, because createBitmap throws when the width or height
    // is zero.
    viewHeight = requireBinding().pdfImageView.height
    viewWidth = requireBinding().pdfImageView.width

    // Only the first page is shown; a PDF with no pages leaves the image view unchanged.
    if (pdfRenderer.pageCount > 0) {
      currentPdfPage = pdfRenderer.openPage(0)
      pdfPageOpen = true

      val width = 1f * currentPdfPage.width
      val height = 1f * currentPdfPage.height
      val ratio = width / height

      var rWidth = viewWidth
      var rHeight = viewHeight
      val vRatio = 1f * viewWidth / viewHeight
      // Fits the page inside the view and keeps its aspect ratio. A 600x800 page (ratio 0.75) in a
      // 1000x1000 view (vRatio 1.0) takes the else branch and gives 750x1000. A wider page keeps
      // the view width and shrinks the height instead.
      if (ratio > vRatio) rHeight = (rWidth / ratio).toInt()
      else rWidth = (rHeight * ratio).toInt()

      val bitmap = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.ARGB_8888)
      // With no clip and no transform, the page is scaled to fill the whole bitmap, which already
      // has the page's aspect ratio.
      currentPdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

      requireBinding().pdfImageView.setImageBitmap(bitmap)
    }
  }

  fun showLoading() {
    requireBinding().progressBarAnimator.animateToLoading()

    // Both buttons stay disabled until showContent, directly or through showError, enables them
    // again.
    requireBinding().viewKeysButton.isEnabled = false
    requireBinding().sharePdfButton.isEnabled = false
  }

  fun showContent() {
    requireBinding().progressBarAnimator.animateToContent()

    ActivityUtils.emitHideKeyboardEvent(requireActivity())

    requireBinding().viewKeysButton.isEnabled = true
    requireBinding().sharePdfButton.isEnabled = true
  }

  /**
   * Restores the content first. A non-cancelable error also pops the back stack and leaves this
   * screen.
   */
  fun showError(throwable: Throwable, isCancelable: Boolean) {
    showContent()

    val errorMessage = ErrorMessageHelper.getMessage(throwable)
    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()

    if (!isCancelable) {
      parentFragmentManager.popBackStack()
    }
  }

  /**
   * The main label comes from the state's text; the secondary label is chosen for each state here.
   */
  private fun updateButton(state: SignButtonState) {
    requireBinding().viewKeysButton.setText(state.text)
    requireBinding().secondaryButton.setText(
      when (state) {
        SignButtonState.SHOW_CERTIFICATE_REQUEST_CONTENT -> 2131689591
        SignButtonState.SHOW_CERTIFICATE -> 2131689590
      }
    )
  }

  //endregion

  companion object {
    /**
     * Released-key id that marks a request as not yet released.
     */
    const val DEFAULT_KEY_ID = 0
  }
}

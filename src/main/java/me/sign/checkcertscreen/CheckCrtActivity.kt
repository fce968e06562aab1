/*
 * Shows one of two things for a key, chosen from intent extras: it either starts key release or
 * shows the finished certificate. onCreate reads two ids and an optional JSON request body. If
 * either id is missing it shows an error. A nonzero release id makes the presenter load the
 * certificate. Zero launches the accelerometer screen, whose result AccelerometerResultHandler
 * handles. renderPdf draws the first page of a PDF scaled to the ImageView size recorded in
 * onWindowFocusChanged, and keeps the renderer and page open until onDestroy closes them.
 * showProgress and hideProgress pair the screen lock with the spinner, and buttonState drives the
 * button text through updateButton.
 */
package me.sign.checkcertscreen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.Toast
import checkcrt.AccelerometerResultHandler
import checkcrt.CheckCrtClickListener
import checkcrt.CheckCrtPresenter
import contract.IntentResultContract
import databinding.CheckCrtBinding
import json.JsonConfig
import json.JsonParser
import me.sign.R
import me.sign.accelscreen.AccelerometerActivity
import me.sign.base.presenter.BasePresenterActivity
import me.sign.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import screen.ScreenLock
import timber.log.Timber
import util.ErrorHelper
import java.io.File

/**
 * Экран выпуска ключа по заявке и просмотра сертификата.
 */
class CheckCrtActivity : BasePresenterActivity<CheckCrtBinding, CheckCrtPresenter>() {

    companion object {

        /**
         * Zero makes `DEFAULT_FLAG != 0` false, which is the default for the
         * extra_from_key_requests check in onBackPressed.
         */
        private const val DEFAULT_FLAG = 0
    }

    /**
     * The binding is inflated on first access without synchronization, so it must only be touched
     * from the main thread.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        CheckCrtBinding.inflate(layoutInflater)
    }
    /**
     * Koin resolves the presenter with this activity passed as its parameter.
     */
    override val presenter: CheckCrtPresenter by inject { parametersOf(this) }

    /** Вспомогательные поля для понимания статуса заявки */
    private var releaseKeyId: Int = -1 // передаётся в extra_released_key
    private var requestKeyId: Int = -1 // передаётся в extra_key
    /**
     * This is null when the extra_key_request_body extra is absent; either way it is handed to
     * presenter.loadCertificate.
     */
    private var keyReleaseRequest: KeyReleaseRequestDto? = null

    /**  если показываем сертификат, то храним здесь */
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var currentPdfPage: PdfRenderer.Page
    /**
     * These stay 0 until onWindowFocusChanged copies the ImageView size, and renderPdf scales
     * against them.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * This becomes SHOW_CERTIFICATE only in the released-key branch of onCreate; otherwise it
     * keeps the request-content state.
     */
    private var buttonState = SignButtonState.SHOW_CERTIFICATE_REQUEST_CONTENT

    // запуск экрана акселерометра для выпуска ключа и обработка результата
    private val accelerometerLauncher =
        registerForActivityResult(IntentResultContract(), AccelerometerResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Загрузка интента для id просмотра состояния ключа
        requestKeyId = intent.getIntExtra("extra_key", -1)
        releaseKeyId = intent.getIntExtra("extra_released_key", -1)
        val savedKeyRequestJson = intent.getStringExtra("extra_key_request_body")

        keyReleaseRequest = savedKeyRequestJson?.let {
            JsonParser(JsonConfig()).adapter(KeyReleaseRequestDto::class.java).fromJson(it)!!
        }

        // The value -1 is the getIntExtra default, so a missing extra lands here and nothing is
        // loaded or launched.
        if (requestKeyId == -1 || releaseKeyId == -1) {
            Timber.b("requestKeyId = $requestKeyId, releaseKeyId = $releaseKeyId")
            ErrorHelper.show(this, getString(R.string.error_strings_code_KEYID_NOT_EXISTS_ERROR))
        } else if (releaseKeyId != 0) {
            // ключ отправлен на выпуск.
            Timber.d("Заявка на выпуск считается выпущенной, получаем готовый сертификат... $releaseKeyId")
            // For example, extra_key=5 and extra_released_key=12 take this branch and call
            // loadCertificate(5, keyReleaseRequest).
            buttonState = SignButtonState.SHOW_CERTIFICATE
            updateButton(buttonState)
            showProgress()
            presenter.loadCertificate(requestKeyId, keyReleaseRequest)
        } else {
            // заявка на выпуск не закончена, начинаем выпуск
            Timber.d("Заявка на ключ не выпущена. Выпускаем... $requestKeyId")
            // The screen is locked and the sign button disabled before the accelerometer screen is
            // launched.
            showProgress()
            accelerometerLauncher.launch(
                Intent(this, AccelerometerActivity::class.java)
            )
        }

        // A second AccelerometerResultHandler instance observes viewModel(), with this activity as
        // the lifecycle owner.
        viewModel().observe(this, AccelerometerResultHandler(this))

        // The same listener class gets 0 for the release button and 1 for the sign button.
        binding.btnRelease.setOnClickListener(CheckCrtClickListener(this, 0))

        binding.btnSign.setOnClickListener(CheckCrtClickListener(this, 1))
    }

    fun renderPdf(file: File) {
        // отображаем первую страницу сертификата
        updateButton(buttonState)

        // The file is opened read-only and wrapped in a PdfRenderer stored in the lateinit field
        // that onDestroy closes.
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)?.let { pdfRenderer = PdfRenderer(it) }
        if (pdfRenderer.pageCount > 0) {
            // Use `openPage` to open a specific page in PDF.
            currentPdfPage = pdfRenderer.openPage(0)

            // Example: a 600x800 page gives 0.75 and a 1080x1920 view gives 0.5625; because 0.75 >
            // 0.5625, the page is fitted to the width as 1080x1440.
            val currentAspectRatio = (1f * currentPdfPage.width) / currentPdfPage.height
            val viewAspectRatio = (1f * viewWidth) / viewHeight

            val width: Int
            val height: Int
            if (currentAspectRatio > viewAspectRatio) {
                // the view has more "height" ratio than the PDF page. We need to fit against the view width
                width = viewWidth
                height = (viewWidth / currentAspectRatio).toInt()
            } else {
                width = (viewHeight * currentAspectRatio).toInt()
                height = viewHeight
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            // Important: the destination bitmap must be ARGB (not RGB).
            currentPdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            binding.ivPdfPage.setImageBitmap(bitmap)
        }
    }

    override fun onResume() {
        super.onResume()
        // This re-applies the stored state, so the button text and description match buttonState
        // when the screen returns.
        updateButton(buttonState)
    }

    /**
     * By the time focus changes, layout has run, so the ImageView reports its measured size for
     * renderPdf to use.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // We're interested in the final size of the ImageView
        viewWidth = binding.ivPdfPage.width
        viewHeight = binding.ivPdfPage.height
    }

    override fun onBackPressed() {
        // Back is honoured only when extra_from_key_requests is true; the default is false, and
        // then a back press does nothing.
        if (intent.getBooleanExtra("extra_from_key_requests", DEFAULT_FLAG != 0)) {
            super.onBackPressed()
        }
    }

    /**
     * Обрабатываем ошибку, отображаем тост и, если не нужно
     * оставаться на экране, возвращаемся в предыдущий экран.
     */
    fun showError(exception: Throwable, stayOnScreen: Boolean) {
        // The progress state is cleared first, so the screen is unlocked and the button re-enabled
        // before the toast appears.
        hideProgress()
        Toast.makeText(this, ErrorHelper.message(exception), Toast.LENGTH_LONG).show()
        if (!stayOnScreen) {
            // This goes through the same extra_from_key_requests check, so leaving the screen
            // depends on that extra.
            onBackPressed()
        }
    }

    fun hideProgress() {
        binding.progress.hide()
        ScreenLock.unlock(this)
        binding.btnSign.isEnabled = true
    }

    fun showProgress() {
        ScreenLock.lock(this)
        binding.progress.show()
        binding.btnSign.isEnabled = false
    }

    override fun onDestroy() {
        // The lateinit fields exist only after renderPdf has run, and the page is closed before
        // its renderer.
        if (::currentPdfPage.isInitialized) {
            currentPdfPage.close()
        }
        if (::pdfRenderer.isInitialized) {
            pdfRenderer.close()
        }
        super.onDestroy()
    }

    /**
     * The parameter shadows the field, so calling this changes only the views and not the stored
     * buttonState.
     */
    fun updateButton(buttonState: SignButtonState) {
        binding.btnSign.setText(buttonState.text)
        binding.tvDescription.setText(when (buttonState) {
            SignButtonState.SHOW_CERTIFICATE_REQUEST_CONTENT -> R.string.check_certificate_view_read_request_information
            SignButtonState.SHOW_CERTIFICATE -> R.string.check_certificate_view_read_certificate
        })
    }

}

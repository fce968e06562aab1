/*
 * Shows a preview of a chosen document and remembers its path, styled as valid or invalid by the
 * bound value. bindField turns a non-blank string into a Path and hands it to setFilePreview. A
 * PDF's first page is rendered into a bitmap, and jpg or png files load by URI. Taps on the
 * preview go to a FieldClickListener, and the error icon carries the message.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import clicks.FieldClickListener

import databinding.RegistrationFileFieldBinding

import errors.ErrorClickListener

import extensions.setBackgroundColorRes
import extensions.setTextColorRes

import me.sign.R

import registrationfields.InvalidRegistrationFieldValue
import registrationfields.RegistrationFieldValue

import registrationviews.FileFieldListener

import viewbinding.inflate

import java.io.File
import java.nio.file.Path
import java.nio.file.Paths

class RegistrationFileField(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs)
{
    private val binding = RegistrationFileFieldBinding::class.inflate(LayoutInflater.from(this.context), this, true)

    init {
        // The preview image itself is the tap target for the field.
        binding.imgFilePreview.setOnClickListener(FieldClickListener(23, this))
    }

    /**
     * Written only by setFilePreview, so it records the last path passed there, whatever its type.
     */
    var selectedFilePath: Path? = null
        private set
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listener: FileFieldListener

    private fun setErrorState(errorMessage: String?) =
        with (binding) {
            if (errorMessage != null) {
                binding.imgError.setOnClickListener(ErrorClickListener(10, this@RegistrationFileField, errorMessage))

                binding.imgError.isVisible = true
                setBackgroundColorRes(R.color.red_white, binding.root)
                binding.tvFieldName.setTextColorRes(R.color.red_text)
            } else {
                binding.imgError.setOnClickListener(null)

                binding.imgError.isVisible = false
                setBackgroundColorRes(R.color.white_classic, binding.root)
                binding.tvFieldName.setTextColorRes(R.color.gray_text)
            }
        }

    fun bindField(field: RegistrationFieldValue) {
        val filePathStr = field.value
        // A blank value skips the preview, so the old image and selectedFilePath stay as they
        // were.
        if (!filePathStr.isBlank()) {
            val filePath = Paths.get(filePathStr)
            setFilePreview(filePath)
        }

        setErrorState((field as? InvalidRegistrationFieldValue)?.errorMessage)
    }

    fun setFilePreview(filePath: Path) {
        val file = File(filePath.toString())
        // Matching is exact and case-sensitive: "PDF" or "jpeg" fit neither branch and leave the
        // old image in place.
        when (file.extension) {
            "pdf" -> {
                // Throws FileNotFoundException when the file cannot be opened, and the path is
                // then not recorded.
                val fileDescriptor = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.MODE_READ_ONLY
                )

                // use closes the descriptor once rendering ends, even on an exception.
                fileDescriptor?.use {
                    val pdfRenderer = PdfRenderer(fileDescriptor)

                    // A PDF with zero pages leaves the previous preview unchanged.
                    if (pdfRenderer.pageCount > 0) {
                        val page = pdfRenderer.openPage(0)

                        // Page width and height are in points, here used one-to-one as bitmap
                        // pixels.
                        val bitmap = Bitmap.createBitmap(
                            page.width,
                            page.height,
                            Bitmap.Config.ARGB_8888
                        )
                        page.render(
                            bitmap,
                            null,
                            null,
                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                        )
                        binding.imgFilePreview.setImageBitmap(bitmap)
                        // The page must be closed before the renderer is closed.
                        page.close()
                    }
                    pdfRenderer.close()
                }
            }
            "jpg", "png" -> {
                val imageUri = Uri.fromFile(file)
                binding.imgFilePreview.setImageURI(imageUri)
            }
        }

        // Set for every extension, including ones that got no preview.
        selectedFilePath = filePath
    }
}

/*
 * Maps a file name or extension to a drawable resource by checking the extension against fixed
 * sets in a set order, and falls back to a blank-file icon.
 */
package app.ui

import me.sign.R
import androidx.annotation.DrawableRes
import java.util.Locale

/**
 * Extension to icon mapping
 */
object FileIcons {

    @JvmField val pdfExtensions = setOf("pdf")
    @JvmField val imageExtensions = setOf("jpg", "jpeg", "png", "svg", "bmp", "tiff", "webp", "psd")
    @JvmField val spreadsheetExtensions = setOf("xsl", "xslx", "xls", "xlsx", "ods")
    @JvmField val audioExtensions = setOf("mp3", "wav", "midi", "wma")
    @JvmField val videoExtensions = setOf("avi", "msvideo", "mkv", "wma", "mp4", "webm", "h264")
    @JvmField val codeExtensions = setOf("kt", "java", "js", "php", "css", "c", "py", "html", "xml", "json")
    @JvmField val documentExtensions = setOf("doc", "docx", "txt","html","xml","odt")
    @JvmField val presentationExtensions = setOf("ppt", "pptx", "otp","odp")

    @DrawableRes
    fun iconForExtension(fileExtension: String): Int {
        // Order decides overlaps: html and xml are in both the document and code sets and get the
        // document icon, and wma gets the music icon before video is checked; matching is
        // case-sensitive.
        return when {
            documentExtensions.contains(fileExtension) -> R.drawable.format_document
            imageExtensions.contains(fileExtension) -> R.drawable.format_image
            spreadsheetExtensions.contains(fileExtension) -> R.drawable.format_spreadsheet
            pdfExtensions.contains(fileExtension) -> R.drawable.format_pdf
            presentationExtensions.contains(fileExtension) -> R.drawable.format_presentation
            audioExtensions.contains(fileExtension) -> R.drawable.format_music
            videoExtensions.contains(fileExtension) -> R.drawable.format_video
            codeExtensions.contains(fileExtension) -> R.drawable.format_code
            else -> R.drawable.file_blank
        }
    }

    @DrawableRes
    fun iconForFileName(fileName:String): Int {
         // Takes the text after the last dot and lowercases it, so Report.PDF gives pdf; a name
         // without a dot is used whole because lastIndexOf returns -1.
         return iconForExtension(fileName.substring(fileName.lastIndexOf(".")+1).lowercase(Locale.getDefault()))
    }

}

/*
 * Handles taps on links in a TextView. It finds the URL span under the finger and, on touch down,
 * highlights and selects it. On release, it hands the URL to router in place of the default link
 * handling.
 */
package app.ui.common

import android.app.Application
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import me.sign.R

class UrlLinkMovementMethod(
    val application: Application,
    val router: (String) -> Unit
) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Turns touch coordinates into text-layout coordinates. For example, x 50 with a left
        // padding of 16 and scrollX 0 gives 34, which getOffsetForHorizontal then maps to a
        // character offset.
        var fixedX = event.x.toInt()
        var fixedY = event.y.toInt()
        fixedX -= widget.totalPaddingLeft
        fixedY -= widget.totalPaddingTop
        fixedX += widget.scrollX
        fixedY += widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(fixedY)
        val off = layout.getOffsetForHorizontal(line, fixedX.toFloat())

        // Collects the spans that cover the touched offset; when several overlap, only the first
        // one is used.
        val links = buffer.getSpans(off, off, URLSpan::class.java)
        when (event.action) {

            MotionEvent.ACTION_DOWN -> if (links.isNotEmpty()) {
                buffer.setSpan(
                    BackgroundColorSpan(ContextCompat.getColor(application, R.color.cyan10)),
                    buffer.getSpanStart(links[0]),
                    buffer.getSpanEnd(links[0]),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                Selection.setSelection(
                    buffer,
                    buffer.getSpanStart(links[0]),
                    buffer.getSpanEnd(links[0])
                )
            }
            // Returning true here keeps LinkMovementMethod from also handling the link itself.
            MotionEvent.ACTION_UP -> if (links.isNotEmpty()) {
                val s = links[0].url
                // The router opens the link, e.g. StartFragment's in-app web view.
                router(s)

                clearBackgroundSpans(buffer)
                return true
            }
            else -> clearBackgroundSpans(buffer)
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        // Убираем подсветку со всех ссылок
        @JvmStatic
        fun clearBackgroundSpans(spannable: Spannable) {
            // Removes every BackgroundColorSpan in the whole text, not only the highlight added on
            // touch down.
            val bgSpans = spannable.getSpans(0, spannable.length, BackgroundColorSpan::class.java)
            for (obj in bgSpans) {
                spannable.removeSpan(obj)
            }
        }
    }
}

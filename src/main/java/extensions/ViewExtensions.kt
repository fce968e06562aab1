/*
 * Receiver-style shorthands that pass the view on to ViewUtils, plus one SearchView helper.
 */
package extensions

import android.view.View
import androidx.appcompat.widget.SearchView
import app.certificate2.ViewUtils

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.gone() = ViewUtils.hide(this)

/** Shows a screen's search field open, without taking the focus. */
fun SearchView.paintView() {
    isIconified = false
    clearFocus()
}

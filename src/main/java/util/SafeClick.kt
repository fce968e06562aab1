package util

import android.view.View
import app.ui.DebouncedClickListener

/**
 * Sets a click listener that drops clicks within one second of the last accepted one.
 */
fun View.setOnSafeClickListener(listener: (View) -> Unit) = setOnClickListener(DebouncedClickListener(listener))

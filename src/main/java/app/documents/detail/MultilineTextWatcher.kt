/*
 * Watches the search field's text, resizing the fragment's bottom sheet as the field's line count
 * changes and enabling the second switch only while text is present.
 */
package app.documents.detail

import android.text.Editable
import android.text.TextWatcher
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

class MultilineTextWatcher(
    private val fragment: DocumentsDetailFragment,
) : TextWatcher {
    /**
     * Starts at 1 to match a single-line field; onTextChanged compares against it and stores the
     * new count after each resize.
     */
    private var lastLineCount: Int = 1

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val f = fragment
        val binding = f.binding ?: return
        val toolbar = binding.toolbarBinding ?: return
        val currentLines = toolbar.searchEditText.lineCount
        if (lastLineCount == currentLines) return
        // The summed range runs from just above the smaller count up to the larger, so jumping
        // from 1 to 3 lines sums 28+42=70, and this delta's sign decides whether that amount is
        // added or subtracted.
        val deltaLines = currentLines - lastLineCount
        // Grow or shrink the sheet's peek height as the input gains or loses lines
        val peekIncrement = (minOf(currentLines, lastLineCount) + 1..maxOf(currentLines, lastLineCount)).sumOf { line ->
            when {
                // Example: going from 2 to 3 lines adds 3*14=42 to the peek height; going back from 3
                // to 2 subtracts the same 42.
                line > 4 -> 56
                line == 1 -> 0
                else -> line * 14
            }
        }
        val behavior = f.bottomSheetBehavior
        if (behavior != null) {
            val currentPeek = behavior.peekHeight
            behavior.peekHeight = currentPeek + peekIncrement * Integer.signum(deltaLines)
        }
        lastLineCount = currentLines
    }

    override fun afterTextChanged(s: Editable) {
        val binding = fragment.binding ?: return
        val switchView = binding.secondSwitch ?: return
        switchView.isEnabled = s.length > 0
    }
}

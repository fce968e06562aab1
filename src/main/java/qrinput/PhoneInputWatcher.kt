/*
 * A text watcher that keeps the fragment's canSubmit flag in step with the phone field's mask.
 */
package qrinput

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/**
 * Formats the phone field with [formatter] and lets the fragment submit while the phone is either
 * left empty or fully typed.
 */
class PhoneInputWatcher(
    private val fragment: QrManualInputFragment,
    private val formatter: MaskFormatWatcher,
) : TextWatcher {

    /**
     * The mask is installed before this watcher, and the current text is checked at once, so the
     * button is right before any typing.
     */
    fun attach(input: EditText) {
        formatter.installOn(input)
        input.addTextChangedListener(this)
        afterTextChanged(input.text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Empty or blank text, or a complete mask, allows submit; a partly typed number does not.
        fragment.canSubmit = s.isNullOrBlank() || formatter.mask.isFilled
        fragment.updateSubmitButton()
    }
}

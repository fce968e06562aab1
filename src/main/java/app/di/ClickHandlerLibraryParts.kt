// Decompiled library internals cut out of ClickHandler.kt, unchanged: Material's end-icon click
// listeners (clear text, password toggle) and other Material click lambdas that R8 merged into the
// app's ClickHandler. Nothing in the app creates ClickHandler with these types; the real Material
// library is used. Out of the build (tools/excluded-sources.txt).

// ClickHandler.kt imports
import app.input.ClearableInput
import app.input.DoubleTapTracker
import app.input.PasswordField
import app.selection.ItemSelector
import android.text.method.PasswordTransformationMethod

// ClickHandler.kt, branches of onClick
            3 -> {
                (target as ItemSelector).select(1)
                // Tag 3 only calls select(1) on the target and ends the click.
                return
            }

            4 -> {
                // For tag 4 the target must be a ClearableInput; otherwise the cast throws
                // ClassCastException.
                val clearableInput = target as ClearableInput
                val editText = clearableInput.editText
                // Without an edit text the click does nothing. A null text buffer skips clearing,
                // but afterClear still runs.
                if (editText != null) {
                    val text = editText.getText()
                    if (text != null) {
                        // clear empties the existing Editable in place rather than setting new
                        // text.
                        text.clear()
                    }
                    clearableInput.afterClear()
                    return
                }
                return
            }

            /**
             * Tag 5 only resets the DoubleTapTracker.
             */
            5 -> {
                (target as DoubleTapTracker).reset()
                return
            }

            6 -> {
                val passwordField = target as PasswordField
                // With no text view, the click returns early and updateIcon is not called.
                val textView = passwordField.textView
                if (textView != null) {
                    // Changing the transformation method moves the cursor, so the selection end is
                    // read first and restored afterwards. A negative value means there is no
                    // selection, and it is not restored.
                    val selectionEnd = textView.getSelectionEnd()
                    val textView2 = passwordField.textView
                    // Each tap toggles between masked and plain text. Any method other than
                    // PasswordTransformationMethod, including none, is treated as plain text and
                    // becomes masked.
                    if (textView2 != null && textView2.getTransformationMethod() is PasswordTransformationMethod) {
                        passwordField.textView
                            .setTransformationMethod(null)
                    } else {
                        passwordField.textView
                            .setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    // E.g. with the cursor at 5 in a masked field, a tap shows plain text and puts
                    // the cursor back at 5.
                    if (selectionEnd >= 0) {
                        passwordField.textView.setSelection(selectionEnd)
                    }
                    // The icon is refreshed after the toggle, so it matches the new masked or
                    // plain state.
                    passwordField.updateIcon()
                    return
                }
                return
            }


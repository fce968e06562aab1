/*
 * A touch listener shared by three screens, chosen by kind: 0 for the send-request settings list,
 * 1 for the encrypted document detail, and any other value for the signing document detail. Each
 * screen follows the same steps: a press sets a text view and stores the time, and a release sets
 * the text according to whether the screen's switch is checked, then compares the elapsed time.
 * The press and the release share only lastDownTime, which is the state held per listener
 * instance.
 */
package app.upload

import app.ui.binding.SettingsListBinding
import app.ui.binding.ProgressListBinding
import android.view.MotionEvent
import android.view.View
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import java.util.Calendar

// Changes the hint text while pressed; the release is consumed when it comes within 200 ms of the press.
class TapTimingTouchListener(val fragment: BaseFragmentWithPresenter<*, *>, val kind: Int) : View.OnTouchListener {
    /**
     * Epoch milliseconds of the last press; starting at 0 means a release with no earlier press
     * has a large elapsed time and is not consumed.
     */
    var lastDownTime: Long = 0

    /**
     * Returning false on a press lets the view still receive the event; returning true on a
     * release keeps it from the view's own touch handling.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                when (event.action) {
                    0 -> {
                        val binding2 = (fragment as SendRequestFragment).requireBinding() as SettingsListBinding
                        binding2.emptyText.setText(2131951820)
                        lastDownTime = Calendar.getInstance().timeInMillis
                        return false
                    }
                    1 -> {
                        val binding3 = (fragment as SendRequestFragment).requireBinding() as SettingsListBinding
                        // Unchecked switch gives 2131951875; checked gives the same text the press
                        // set.
                        val emptyMsg = if (!(fragment.requireBinding() as SettingsListBinding).enableSwitch.isChecked) 2131951875 else 2131951820
                        binding3.emptyText.setText(emptyMsg)
                        // Example: press at 1000 ms, release at 1150 ms gives 150 ≤ 200 and
                        // returns true; release at 1300 ms gives 300 and returns false.
                        return Calendar.getInstance().timeInMillis - lastDownTime <= 200
                    }
                    else -> return false
                }
            }
            1 -> {
                when (event.action) {
                    0 -> {
                        val binding2 = (fragment as EncryptedDocumentDetailFragment).requireBinding() as ProgressListBinding
                        binding2.tvSelected.setText(2131951820)
                        lastDownTime = Calendar.getInstance().timeInMillis
                        return false
                    }
                    1 -> {
                        val binding3 = (fragment as EncryptedDocumentDetailFragment).requireBinding() as ProgressListBinding
                        val statusText = if (!(fragment.requireBinding() as ProgressListBinding).switchSelect.isChecked) 2131951875 else 2131951820
                        binding3.tvSelected.setText(statusText)
                        return Calendar.getInstance().timeInMillis - lastDownTime <= 200
                    }
                    else -> return false
                }
            }
            else -> {
                when (event.action) {
                    0 -> {
                        // This screen's binding can be null, so the text is skipped then, but the
                        // press time is still stored.
                        val binding2 = (fragment as DocumentsDetailFragment).binding
                        if (binding2 != null) {
                            binding2.labelText.setText(2131951821)
                        }
                        lastDownTime = Calendar.getInstance().timeInMillis
                        return false
                    }
                    1 -> {
                        // The release time is read before the binding is checked, so a null
                        // binding still gets the 200 ms test.
                        val upTime = Calendar.getInstance().timeInMillis
                        val binding4 = (fragment as DocumentsDetailFragment).binding
                        if (binding4 != null) {
                            val textView = binding4.labelText
                            val statusText2 = if (!binding4.secondSwitch.isChecked) 2131951875 else 2131951821
                            textView.setText(statusText2)
                        }
                        return upTime - lastDownTime <= 200
                    }
                    else -> return false
                }
            }
        }
    }
}

/*
 * Full-screen dialog that cannot be cancelled, offering two actions: enabling admin rights and
 * setting the date. Both are handed to an injected ChangeSystemTimeViewModel. The dialog only
 * wires the buttons, gives the admin-rights action a launcher registered at construction, and
 * stops a SyncManager on dismiss.
 */
package me.sign.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import contracts.ResultContract
import databinding.DialogChangeSystemTimeBinding
import me.sign.R
import org.koin.android.ext.android.inject
import sync.SyncManager

class ChangeSystemTimeDialog : AppCompatDialogFragment() {
    private val binding: DialogChangeSystemTimeBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogChangeSystemTimeBinding.inflate(layoutInflater)
    }
    private val syncManager: SyncManager by lazy(LazyThreadSafetyMode.NONE) { SyncManager() }
    private val viewModel: ChangeSystemTimeViewModel by inject()

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * as registerForActivityResult requires; the result callback does nothing.
     */
    private val adminActivityResultLauncher = registerForActivityResult(ResultContract(11)) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog's window exists only once onCreateDialog has
        // built it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close it; only an explicit dismiss can.
        isCancelable = false
        binding.adminRightsButton.setOnClickListener { viewModel.onEnableAdminRightsClick(adminActivityResultLauncher) }
        binding.setDateButton.setOnClickListener { viewModel.onSetDateClick(requireContext()) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must precede super.onCreateDialog for the full-screen style to apply to the new
        // dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen)
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If nothing used the lazy SyncManager earlier, it is created here and then stopped.
        syncManager.stop()
    }

    companion object {
        fun tag(): String {
            return ChangeSystemTimeDialog::class.java.simpleName
        }
    }
}

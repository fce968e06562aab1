package me.sign.ui.base.legacy.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import contract.ResultContract
import app.ui.binding.ProgressButtonsBinding
import me.sign.ui.R
import sync.SyncController

/**
 * Full-screen dialog that asks the user to correct the device time. It offers the system date
 * settings and a second action launched through resultLauncher.
 */
class ChangeSystemTimeDialog : AppCompatDialogFragment() {

    var listener: (() -> Unit)? = null

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ProgressButtonsBinding.inflate(layoutInflater) }
    private val syncController by lazy(LazyThreadSafetyMode.NONE) { SyncController() }
    private val timeSyncViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TimeDialogClickListener(this) }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches CREATED.
     */
    private val resultLauncher = registerForActivityResult(ResultContract(5)) { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before super.onCreateDialog, which reads the style when it builds the dialog.
        setStyle(STYLE_NORMAL, R.style.ChangeSystemTimeDialogTheme)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then. It replaces the default
        // wrap-content size so the dialog fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps no longer dismiss the dialog.
        isCancelable = false
        dialog?.setCancelable(false)

        binding.firstButton.setOnClickListener {
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        binding.secondButton.setOnClickListener {
            resultLauncher.launch(Unit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the dialog no longer holds the caller's lambda.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whichever way the dialog was closed.
        syncController.clear()
    }
}

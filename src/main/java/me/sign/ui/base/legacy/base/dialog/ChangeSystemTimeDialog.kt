/*
 * Shows a full-screen dialog that the user cannot cancel, with two buttons: the first opens the
 * system date settings and the second hands its click to TimeDialogClickListener. The theme is set
 * before the base dialog is built, and the window is stretched in onStart. The listener callback
 * is dropped with the view, and syncController's subscriptions are cleared on dismiss.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
import app.settings.datetime.TimeDialogClickListener
import app.sync2.SyncContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import app.ui.binding.ProgressButtonsBinding
import me.sign.R

/**
 * Full-screen dialog that asks the user to correct the device time. It offers the system date
 * settings and a time sync with the server (TimeDialogClickListener).
 */
class ChangeSystemTimeDialog : AppCompatDialogFragment() {

    var listener: (() -> Unit)? = null

    /**
     * Inflated on first access from the fragment's layoutInflater; NONE skips locking, so this
     * must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ProgressButtonsBinding.inflate(layoutInflater) }
    val syncController by lazy(LazyThreadSafetyMode.NONE) { CompositeDisposable() }
    val timeSyncViewModel: SyncContext by inject()

    /**
     * Registered in a field initializer, which satisfies the Activity Result API rule that
     * registration happens before the fragment is created; the result callback does nothing.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must run before super.onCreateDialog so the dialog is built with this theme.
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
        // Stretches the dialog window to match the parent in both directions; the safe calls skip
        // this when the fragment has no dialog or window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both flags are set, on the fragment and on the Dialog itself, so back presses and
        // outside taps do not close it.
        isCancelable = false
        dialog?.setCancelable(false)

        binding.firstButton.setOnClickListener {
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        binding.secondButton.setOnClickListener(TimeDialogClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // clear() disposes the current subscriptions but leaves the CompositeDisposable usable for
        // new ones.
        syncController.clear()
    }
}

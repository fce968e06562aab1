/*
 * Shows a centred, wrap-content progress dialog whose host must be its parent fragment
 * implementing DialogListener. onAttach resolves that listener and onCreateView inflates the
 * binding. onStart styles the window and tells the listener the dialog is shown, and onDestroyView
 * drops both references. setMessage writes only into an existing binding, so before the view is
 * created or after it is destroyed it does nothing.
 */
package me.sign.ui.documents.detail.signing.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.ProgressIndicatorBinding
import dialogs.DialogListener
import me.sign.R

class ProgressDialog : DialogFragment() {

    private var dialogListener : DialogListener? = null

    override fun onAttach(context : Context){
        super.onAttach(context)

        try{
            // The parent fragment, not the activity, is the host; a failed cast is rethrown with a
            // message naming the required interface.
            dialogListener = parentFragment as DialogListener
        }catch (e : ClassCastException){
            throw ClassCastException("${context}ProgressDialog: Host must implement DialogListener")
        }
    }

    private var binding: ProgressIndicatorBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        binding = ProgressIndicatorBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        dialogListener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.background_dialog))
        }

        dialogListener?.onDialogShown()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setMessage(message : String?){
        binding?.messageText?.setText(message)
    }
}

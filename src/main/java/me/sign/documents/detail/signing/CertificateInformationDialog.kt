/*
 * Shows a certificate's details, read as strings from the fragment arguments, each in its own text
 * view, and closes when the OK view is tapped.
 */
package me.sign.documents.detail.signing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import base.BaseDialogFragment

import databinding.DialogCertificateInformationBinding

class CertificateInformationDialog : BaseDialogFragment() {

    /**
     * Inflated on the first read of value, without locking, so read it only from the main thread.
     */
    val binding = lazy(LazyThreadSafetyMode.NONE) { DialogCertificateInformationBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // With no arguments the views keep their layout text, and a missing key shows an empty
        // string.
        arguments?.let {
            binding.value.apply {
                tvCommonName.text = it.getString(ARG_KEY_OWNER, "")
                tvCertificateName.text = it.getString(ARG_KEY_NAME, "")
                // Every backslash is dropped, so "a\,b" displays as "a,b".
                tvIssuedBy.text = it.getString(ARG_ISSUED_BY, "").replace("\\", "")
                tvValidityPeriod.text = it.getString(ARG_VALIDITY_PERIOD, "")
                tvIssuedTo.text = it.getString(ARG_ISSUED_TO, "").replace("\\", "")
            }
        }
        binding.value.tvAbsoluteOk.setOnClickListener {
            dismiss()
        }
        return binding.value.root
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Bundle keys that callers must use when putting these strings into the arguments.
         */
        const val ARG_KEY_OWNER = "ARG_KEY_OWNER"
        const val ARG_KEY_NAME = "ARG_KEY_NAME"
        const val ARG_ISSUED_BY = "ARG_ISSUED_BY"
        const val ARG_VALIDITY_PERIOD = "ARG_VALIDITY_PERIOD"
        const val ARG_ISSUED_TO = "ARG_ISSUED_TO"
    }

}

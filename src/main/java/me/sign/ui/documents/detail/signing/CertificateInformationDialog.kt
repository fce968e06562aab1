/*
 * A dialog that fills in certificate details from string arguments and closes when its button is
 * tapped.
 */
package me.sign.ui.documents.detail.signing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.TextButtonPanelBinding

class CertificateInformationDialog : AppCompatDialogFragment() {
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        TextButtonPanelBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = bindingLazy.value

        // A missing key shows an empty string, and with no arguments the texts stay as inflated.
        // Backslashes are stripped from the issuer and issued-to values, so "A\, B" becomes "A,
        // B".
        arguments?.run {
            b.subtitleText.text = getString("ARG_KEY_OWNER", "")
            b.titleText.text = getString("ARG_KEY_NAME", "")
            b.valueText.text = getString("ARG_ISSUED_BY", "").replace("\\", "")

            b.footerText.text = getString("ARG_VALIDITY_PERIOD", "")
            b.detailText.text = getString("ARG_ISSUED_TO", "").replace("\\", "")
        }

        b.button.setOnClickListener { dismiss() }

        // bindingLazy.value returns the same binding that was filled in above.
        return bindingLazy.value.root
    }

}

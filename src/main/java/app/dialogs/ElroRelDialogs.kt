/*
 * Forwards to ShowingCertificateFragment.show with the arguments in the same order, replacing a
 * null keyId with the fragment's default.
 */
package app.dialogs

import androidx.fragment.app.FragmentManager
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

/**
 * Opens the certificate screen of a key release request. A request whose key is not released yet
 * goes with ShowingCertificateFragment.DEFAULT_KEY_ID.
 */
object ElroRelDialogs {
    @JvmStatic
    fun show(
        fragmentManager: FragmentManager,
        showFullDetails: Boolean,
        certificateId: Int,
        keyId: Int?,
        keyRequest: KeyReleaseRequestDto?,
        prefetchCertData: Boolean,
    ) = ShowingCertificateFragment.show(
        fragmentManager, showFullDetails, certificateId, keyId ?: ShowingCertificateFragment.DEFAULT_KEY_ID,
        keyRequest, prefetchCertData
    )
}

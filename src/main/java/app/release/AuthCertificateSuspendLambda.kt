/*
 * Runs one step of auth certificate renewal for a request id, chosen by kind, as the suspend body
 * the view model hands to safeApiCall.
 */
package app.release

import java.io.File
import java.io.FileNotFoundException

/**
 * Kind 0 ends the auth certificate renewal; any other kind signs the stored transient auth file.
 */
internal class AuthCertificateSuspendLambda(
    val kind: Int,
    val viewModel: ReleaseWaitingViewModel,
    val requestId: Int,
) {
    suspend fun invoke(): Any? {
        return when (kind) {
            0 -> viewModel.renewAuthCrtUseCase.endRenewAuthCertificate(requestId)
            else -> {
                val userDetails = viewModel.userPrefs.requireActiveUser()
                // The path is the storage directory joined with "<userId>_transient_auth_file.pdf"
                // using the platform separator.
                val csrFile = File(
                    arrayOf(
                        viewModel.authCrtPrefs.getStorageDir().toString(),
                        "${userDetails.id}_transient_auth_file.pdf"
                    ).joinToString(File.separator)
                )
                // Without the per-user transient file there is nothing to sign, so this throws
                // before any request is sent.
                if (!csrFile.exists()) throw FileNotFoundException(
                    "Csr или сертификат ранее не были загружены"
                )

                val csr = csrFile.readBytes()
                viewModel.renewAuthCrtUseCase.signCertificate(requestId, csr)
            }
        }
    }
}

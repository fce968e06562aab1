package app.credential

import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import android.content.Context
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import timber.log.Timber

/**
 * Wraps a CredentialManager to read and save password credentials. Both methods catch every
 * exception and log it, so callers never receive a failure.
 */
class CredentialStore(
    private val credentialManager: CredentialManager,
) {

    /**
     * Asks only for password credentials. Returns null when the user dismisses the picker, when
     * nothing is saved, on any other error, or when the result is not a PasswordCredential.
     */
    suspend fun retrieveCredentials(context: Context): PasswordCredential? {
        Timber.d("try retrieving credentials")
        return try {
            val response: GetCredentialResponse = credentialManager.getCredential(
                context,
                GetCredentialRequest(
                    listOf(
                        GetPasswordOption()
                    )
                )
            )

            // The safe cast yields null instead of throwing if another credential type comes back.
            response.credential as? PasswordCredential
        } catch (e: GetCredentialCancellationException) {
            Timber.d("пользователь отказался использовать аккаунт из списка ранее сохраненных")
            return null
        } catch (e: NoCredentialException) {
            Timber.d("у пользователя нет ранее сохраненных аккаунтов")
            return null
        } catch (e: GetCredentialException) {
            // The cancellation and no-credential catches must stay above this one, because both
            // are GetCredentialException subclasses and would otherwise be caught here.
            Timber.d("Ошибка извлечения аккаунтов из сredential Manager, $e ")
            null
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    suspend fun saveCredentials(pass: String, phone: String?, context: Context) {
        // The password is masked in the log, while the phone value is interpolated.
        Timber.d("try save credentials: pass = ***, phone = $phone")
        try {
            // Without a phone number the account is not activated yet; an empty id is saved
            val id = if (phone != null) phone else {
                Timber.e("Cred saver: user not activated")
                ""
            }
            // The chosen id (the phone, or an empty string) becomes the saved user id, paired with
            // pass as the password.
            val password = CreatePasswordRequest(
                id,
                pass
            )

            // Suspends until the system save flow ends. A user cancel is caught before the general
            // CreateCredentialException.
            credentialManager.createCredential(
                context,
                password
            )

        } catch (e: CreateCredentialCancellationException) {
            Timber.d("пользователь отказался от сохранения аккаунта в credential manger")
        } catch (e: CreateCredentialException) {
            Timber.d("дынные пользователя не могут быть сохранены в credential manager, exc=$e, pass=***, phone=$phone")
        } catch (e: Exception) {
            // Errors outside the credential exception types are logged at error level and dropped,
            // so the method still returns normally.
            Timber.e(e)
        }
    }
}

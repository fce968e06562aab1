package app.credential

import B0.f
import B0.l_2
import B0.u_2
import B0.v_2
import B0.w_2
import B0.y
import android.content.Context
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import timber.log.Timber

class CredentialStore(
    private val credentialManager: l_2,
) {

    /**
     * Returns null on cancellation, absence or any failure, and never rethrows, so callers only
     * need a null check.
     */
    suspend fun retrieveCredentials(context: Context): y? {
        Timber.d("try retrieving credentials")
        return try {
            val response: v_2 = credentialManager.b(
                context,
                u_2(
                    listOf(
                        w_2()
                    )
                )
            )

            // A result of another type gives null through the safe cast instead of throwing.
            response.a as? y
        } catch (e: GetCredentialCancellationException) {
            Timber.d("пользователь отказался использовать аккаунт из списка ранее сохраненных")
            return null
        } catch (e: NoCredentialException) {
            Timber.d("у пользователя нет ранее сохраненных аккаунтов")
            return null
        } catch (e: GetCredentialException) {
            Timber.d("Ошибка извлечения аккаунтов из сredential Manager, $e ")
            null
        } catch (e: Exception) {
            Timber.c(e)
            null
        }
    }

    /**
     * Failures are only logged; the caller gets no signal that nothing was saved.
     */
    suspend fun saveCredentials(pass: String, phone: String?, context: Context) {
        Timber.d("try save credentials: pass = ***, phone = $phone")
        try {
            // Without a phone number the account is not activated yet; an empty id is saved
            val id = if (phone != null) phone else {
                Timber.b("Cred saver: user not activated")
                ""
            }
            val password = f(
                id,
                pass
            )

            credentialManager.a(
                context,
                password
            )

        } catch (e: CreateCredentialCancellationException) {
            Timber.d("пользователь отказался от сохранения аккаунта в credential manger")
        } catch (e: CreateCredentialException) {
            Timber.d("дынные пользователя не могут быть сохранены в credential manager, exc=$e, pass=***, phone=$phone")
        } catch (e: Exception) {
            Timber.c(e)
        }
    }
}

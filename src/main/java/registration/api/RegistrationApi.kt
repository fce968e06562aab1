/*
 * Declares a Retrofit suspend call that GETs a full URL for registration and returns the wrapped
 * response.
 */
package registration.api

import me.sign.core.registration.data.network.RegisterByUrlResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface RegistrationApi {
  @GET
  suspend fun registerByUrl(@Url path: String): Response<RegisterByUrlResponseBody>
}

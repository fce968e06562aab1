/*
 * Declares two Retrofit POST calls for the address book, each sending its body as text/plain and
 * returning an RxJava Single.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.api_contacts.FetchContacts
import me.sign.core.domain.remote.fetch.api_contacts.FetchInviteContacts
import me.sign.core.domain.remote.fetch.api_contacts.response.ContactsDto
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AddressBookApi {
    @Headers("Content-Type: text/plain")
    @POST("addressbook/")
    fun fetchContacts(@Body body: FetchContacts.Body): Single<ContactsDto>

    /**
     * Returns the raw ResponseBody, so the caller reads and closes it itself.
     */
    @Headers("Content-Type: text/plain")
    @POST("invite/")
    fun inviteContacts(@Body body: FetchInviteContacts.Body): Single<ResponseBody>
}

package app.remote.api

import me.sign.core.domain.remote.fetch.api_contacts.FetchContacts
import me.sign.core.domain.remote.fetch.api_contacts.FetchInviteContacts
import me.sign.core.domain.remote.fetch.api_contacts.response.ContactsDto
import okhttp3.ResponseBody

interface AddressBookApi {
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("addressbook/")
    fun fetchContacts(@zb.a_2 body: FetchContacts.Body): x5.j_2<ContactsDto>

    /**
     * Returns the raw ResponseBody unparsed. Callers must read and close it themselves.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("invite/")
    fun inviteContacts(@zb.a_2 body: FetchInviteContacts.Body): x5.j_2<ResponseBody>
}

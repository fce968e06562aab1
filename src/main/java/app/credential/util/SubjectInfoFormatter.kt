/*
 * Builds a slash-separated subject string from a subject DTO: each non-blank field becomes
 * /KEY=value in the fixed list order, trimmed and escaped.
 */
package app.credential.util

import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto

object SubjectInfoFormatter {
    /**
     * The subject of a CSR in the "/NAME=value/…" form the crypto library reads; blank fields are left out.
     * INN, INN of the legal entity, OGRN and SNILS go by their OIDs.
     */
    @JvmStatic
    fun format(info: KeyRequestSubjectInfoDto): String = listOf(
        "CN" to info.getDisplayName(),
        "SURNAME" to info.surname,
        "GIVENNAME" to info.givenName,
        "C" to info.country,
        "ST" to info.state,
        "L" to info.locality,
        "STREET" to info.organizationAddress,
        "O" to info.organizationName,
        "OU" to info.organizationUnit,
        "T" to info.title,
        "1.2.643.3.131.1.1" to info.inn,
        "1.2.643.100.4" to info.innle,
        "1.2.643.100.1" to info.ogrn,
        "1.2.643.100.3" to info.snils,
        "E" to info.email,
    ).filter { it.second.isNotBlank() }.joinToString("") { "/${it.first}=${escape(it.second.trim())}" }

    /**
     * Backslashes are doubled before slashes are escaped, so the backslashes added for slashes are
     * not doubled again: a/b\c becomes a\/b\\c.
     */
    private fun escape(value: String): String =
        value.replace("\\", "\\\\").replace("/", "\\/")
}

/*
 * A function that wraps its argument in a Single for the next step of a reactive chain.
 */
package secureconn

import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthCertificatePendingResponse
import user.details.UserDetails

/**
 * FetchTask type 1, after authbegin/: the pending response is handed on as a Single; the chain then
 * ends with the user's decrypted auth certificate.
 */
class SubjectKeyCallback(val user: UserDetails, val kind: Int) : (Any?) -> Any? {
    /**
     * A null or another type fails the cast with an exception instead of reaching the Single.
     */
    override fun invoke(p1: Any?): Any? = Single.just(p1 as AuthCertificatePendingResponse)
}

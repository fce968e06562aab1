/*
 * Describes a key request row in the certificate list, with a nullable status.
 */
package app.certificate

import app.switchmap.ProductType
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto

data class KeyRequestItemView(
    val productType: ProductType,
    val isCaptain: Boolean,
    val issuedTo: String,
    val status: KeyRequestStatusDto?,
    val requestId: Int,
) : CertificateListItem {
    /**
     * Lists the five fields in constructor order.
     */
    override fun toString(): String =
        "KeyRequestItemView(productType=$productType, isCaptain=$isCaptain, issuedTo=$issuedTo, status=$status, requestId=$requestId)"
}

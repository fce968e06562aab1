/*
 * Holds one certificate row for a list: key, algorithm, names, issuer, company, product type and
 * selection, plus mutable hidden and expanded flags kept outside equals and hashCode.
 */
package app.certificate

import app.switchmap.ProductType

data class CertificateItemView(
    val releasedKeyId: Int,
    val gostAlgorithmName: String,
    val customName: String,
    val issuedTo: String,
    val issuedBy: String,
    val isCaptain: Boolean?,
    val mustBeSigned: Boolean,
    val company: Int,
    val productType: ProductType,
    val isSelected: Boolean,
) : CertificateListItem {
    var isHidden: Boolean = false
    var isExpanded: Boolean = false

    /**
     * Always builds an unselected item, defaulting isCaptain to null, company to 0 and productType
     * to UNKNOWN.
     */
    constructor(
        releasedKeyId: Int,
        gostAlgorithmName: String,
        customName: String,
        issuedTo: String,
        issuedBy: String,
        isCaptain: Boolean? = null,
        mustBeSigned: Boolean,
        company: Int = 0,
        productType: ProductType = ProductType.UNKNOWN,
    ) : this(releasedKeyId, gostAlgorithmName, customName, issuedTo, issuedBy, isCaptain, mustBeSigned, company, productType, false)
}

package me.sign.core.domain.remote.fetch.api_status.response

import app.support.MultiRoleComponent
import app.switchmap.ProductType
import com.squareup.moshi.JsonClass

/**
 * id, releasedKeyId and captain have no default, so input without them is rejected.
 */
@JsonClass(generateAdapter = true)
data class KeyReleaseRequestDto(
    val id: Int,
    val releasedKeyId: Int,
    val cryptoAlgorithm: String = "",
    val captain: Boolean,
    val status: KeyRequestStatusDto? = null,
    val esia: Boolean = false,
    val name: String = "",
    val productId: Int = 0,
    val subjectInfo: KeyRequestSubjectInfoDto? = null
) {
    /** Name of the product_id's type (e.g. "KVAL"), as ProductType.fromValue reads it. */
    val productType: String get() = MultiRoleComponent.productTypeFromId(productId).name

    /** Keys of the qualified product (KVAL) are qualified. */
    val isQualified: Boolean get() = productType == ProductType.KVAL.name
}

/*
 * Screen event asking the user for familiarization; the view model can send it with both fields
 * null.
 */
package app.release

import app.error.UiEvent
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto

data class FamiliarizationRequired(
    val releasedKeyId: Int?,
    val keyReleaseRequestDto: KeyReleaseRequestDto?
) : UiEvent

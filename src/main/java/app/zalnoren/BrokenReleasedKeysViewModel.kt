package app.zalnoren

import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.security.trust.CrlChecker
import app.user.UserPrefsRepository
import zalnoren.BrokenKeyItemView
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType

class BrokenReleasedKeysViewModel(
    view: BrokenReleasedKeysFragment,
    val releasedKeysPrefs: ReleasedKeyStore,
    val userPrefs: UserPrefsRepository,
    val certChecker: CrlChecker
) : BasePresenter(view) {

    /**
     * Lists the current user's released keys whose chain failed with the given type, one item per
     * key.
     */
    fun createFailureItems(failureType: CertificateCheckFailureType): ArrayList<BrokenKeyItemView> {
        val userDetails = userPrefs.requireActiveUser()
        val keys = releasedKeysPrefs.getReleasedKeysForUser(userDetails.id)
            .filter { it.hasFailureInChain() }
            .filter { key -> key.failureInChain!!.crtFailureType == failureType }
        return keys.mapTo(ArrayList(keys.size)) { failedReleasedKey ->
            val owner = failedReleasedKey.subjectInfo.let { subjectInfo ->
                buildString {
                    // Example: owner "A" with name "B" gives "A(B)", with no space before the
                    // bracket.
                    append(subjectInfo.ownerName)
                    append("(")
                    append(subjectInfo.name)
                    append(")")
                }
            }
            val error = failedReleasedKey.failureInChain!!.crtFailureCode.let { errorCode ->
                "Код ошибки: $errorCode"
            }
            BrokenKeyItemView(owner, error, false)
        }
    }

}

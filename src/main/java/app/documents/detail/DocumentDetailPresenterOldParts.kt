/*
 * Builds the key rows of a document detail screen from the active user's released keys and from
 * pending release requests, and reads the key info of the selected certificate. Both paths read
 * private keys through readPrivateKey, decodeKey and parseKeyInfo. Both catch a failure for one
 * key, log it, and carry on without that key.
 */
package app.documents.detail

import keyinfo.KeyInfo
import keyitems.KeyRequestItem
import keyitems.ReleasedKeyItem
import keytype.KeyType
import releasedkeys.createReleasedKeyItem
import io.sentry.Sentry
import timber.log.Timber

// Key-list builders of the older DocumentDetailPresenter, cut out unchanged: nothing calls them, and the
// keyinfo/keyitems/keytype/releasedkeys API they are written against exists nowhere in the tree.
class DocumentDetailPresenterOldParts {
    /**
     * Builds a mixed list: released keys first, then release requests. Revoked keys are left out,
     * and keys not yet released are skipped.
     */
    fun buildKeyItems(): ArrayList<Any> {
        val items = ArrayList<Any>()

        // Only the released keys are filtered by this user id. The requests below come from
        // getReleaseRequests without it.
        val currentUserId = userPrefs.requireActiveUser().id

        val releasedKeys = releasedKeysPrefs.getKeysWithRequests(currentUserId)
            .filterNot { it.second.isRevoked() }

        for (pair in releasedKeys) {
            val key = pair.second
            if (key.isReleased) {
                // One unreadable private key is logged and reported, and only that key is dropped,
                // not the whole list.
                try {
                    val keyInfo = parseKeyInfo(decodeKey(releasedKeysPrefs.readPrivateKey(key.id)))
                    // pair.first is the matching request. A null request still yields a row.
                    val request = pair.first
                    items.add(
                        createReleasedKeyItem(
                            key,
                            keyInfo.subjectName,
                            keyInfo.issuerName,
                            request?.isKval
                                ?: run {
                                    // With no request, the error is logged and the row's qualified
                                    // flag becomes false.
                                    Timber.e("DocDetail: отсутсвует заявка на выпущенный ключ")
                                    false
                                }
                        )
                    )
                } catch (e: Exception) {
                    Timber.e(e)

                    // The breadcrumb names the failing key before the capture, for example
                    // "Predefined key: 42" for id 42.
                    Sentry.addBreadcrumb(
                        String.format(
                            "Predefined key: %d",
                            key.id
                        )
                    )
                    Sentry.captureException(e)
                }
            }
        }
        // Requests are appended after the released-key loop, so released rows always come first.
        val releaseKeyRequests = releasedKeysPrefs.getReleaseRequests()
        for (req in releaseKeyRequests) {
            val keyKVal = req.isKval
            // A qualified request is hidden once the current user already holds a qualified key.
            if (keyKVal) {
                // findUser is called for each qualified request. A null user leaves the request
                // visible.
                val user = userPrefs.findUser()
                if (user != null && user.hasKvalKey) {
                    continue
                }
            }
            var keyType = KeyType.fromValue(req.keyType)
            // An unknown type falls back to the qualified flag: KVAL if set, SMART otherwise.
            if (keyType == KeyType.UNKNOWN) {
                keyType =
                    if (keyKVal) KeyType.KVAL else KeyType.SMART
            }
            val keySubject = req.subjectInfo
            // An empty commonName falls back to "surname name". For example, surname "X" and name
            // "Y" give "X Y", and both null give a single space.
            val keyName = keySubject?.commonName?.takeIf { it.isNotEmpty() }
                ?: ((keySubject?.surname ?: "") + " " + (keySubject?.name ?: ""))
            val status = req.status
            // The status and id pass through unchanged.
            items.add(
                KeyRequestItem(
                    keyType,
                    keyKVal,
                    keyName,
                    status,
                    req.id
                )
            )
        }
        // The list is empty when no key is released and no request exists.
        return items
    }

    /**
     * Null when no certificate is selected or its key cannot be read.
     */
    fun getReleasedKeyId(): KeyInfo? {
        // A decode or parse failure is logged here but, unlike in buildKeyItems, not reported to
        // Sentry.
        return selectedCertificate?.let {
            try {
                parseKeyInfo(decodeKey(releasedKeysPrefs.readPrivateKey(it.id)))
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

}

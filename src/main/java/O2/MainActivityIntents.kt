/*
 * Builds the Intents that start MainActivity from a notification. Each one names the screen to
 * open as a Class under EXTRA_FRAGMENT_FROM_NOTIFICATION and adds only what that screen needs. The
 * extra keys are bare string literals, so the reading side must use exactly the same strings,
 * prefixes included.
 */
package O2

import android.content.Context
import android.content.Intent
import app.documents.detail.DocumentsParcel
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.MainActivity
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

/**
 * Intents that open MainActivity on the screen a notification names, read back in
 * MainActivity's notification routing.
 */
object MainActivityIntents {
    /**
     * HashMap and Class are both Serializable, so both go in as Serializable extras.
     */
    fun fragmentIntent(context: Context, fragment: Class<*>, pushData: HashMap<String, String>): Intent =
        Intent(context, MainActivity::class.java)
            .putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", fragment)
            .putExtra("EXTRA_PUSH_DATA_FROM_NOTIFICATION", pushData)

    /**
     * The whole document list travels as one DocumentsParcel extra, next to keyId.
     */
    fun documentsIntent(context: Context, documents: List<DocumentDto>, keyId: Int): Intent =
        Intent(context, MainActivity::class.java)
            .putExtra("me.sign.extras.EXTRA_DOCUMENTS", DocumentsParcel(documents))
            .putExtra("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", keyId)
            .putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", DocumentsDetailFragment::class.java)

    fun confirmationIntent(context: Context, showEsia: Boolean): Intent =
        Intent(context, MainActivity::class.java)
            .putExtra("esia_show_extra", showEsia)
            .putExtra("EXTRA_FRAGMENT_FROM_NOTIFICATION", UserConfirmationFragment::class.java)
}

package app.core

import app.upload.SendRequestMode
import app.user.UserPrefsRepository
import app.ui.binding.SettingsListBinding as FragmentSendRequestBinding
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import timber.log.Timber

/**
 * Runs one of several small deferred actions; [kind] selects the action,
 * [target] and [argument] are its two operands.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            // A QR with no matching user is only logged, together with the number of stored
            // users.
            7 -> {
                val qr = argument as String
                val repository = target as UserPrefsRepository
                val dto = repository.findUserByName(qr)
                if (dto == null) {
                    Timber.d(
                        "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c \u0434\u043b\u044f \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d: \u0432\u0441\u0435\u0433\u043e(" +
                            repository.loadAllUsers().size + ")",
                    )
                } else {
                    repository.activateUser(dto)
                    Timber.d("activateUserByQr: user activated: " + qr)
                }
            }
            14 -> {
                val mode = argument as SendRequestMode
                val fragment = target as SendRequestFragment
                val titleRes = mode.titleRes
                // Stored on the fragment as well as shown, so the field matches the displayed
                // title.
                fragment.titleResId = titleRes
                (fragment.requireBinding() as FragmentSendRequestBinding).footer.labelText.setText(titleRes)
            }
        }
    }
}

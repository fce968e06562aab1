/*
 * Enum whose single constant carries the string resource id used as the screen title.
 */
package app.upload

import me.sign.R

/** What the send-request screen shows as its title; REPEAT follows a failed send. */
enum class SendRequestMode(val titleRes: Int) {
    REPEAT(R.string.send_request_failed),
}

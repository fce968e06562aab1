/*
 * Enumerates contact search states; @Keep stops shrinking tools from removing or renaming them.
 */
package me.sign.ui.addressbook.domain

import androidx.annotation.Keep

@Keep
enum class SearchStatus {
    SEARCHING,
    FOUND,
    NOT_FOUND,
    SELF_INFO
}

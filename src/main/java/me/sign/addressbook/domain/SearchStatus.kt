/*
 * Names the states an address-book lookup can report; @Keep preserves it through code shrinking.
 */
package me.sign.addressbook.domain

import androidx.annotation.Keep

@Keep
enum class SearchStatus {
    SEARCHING,
    FOUND,
    NOT_FOUND,
    SELF_INFO,
}

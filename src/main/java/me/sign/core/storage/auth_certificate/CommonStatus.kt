/*
 * Plain holder that pairs a request id with a status type string.
 */
package me.sign.core.storage.auth_certificate

class CommonStatus(
    val requestId: Int,
    val type: String
)

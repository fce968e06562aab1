package app.checkusers

import app.addressbook.RegistrationEvent

/**
 * [url] — адрес страницы оплаты
 */
internal data class PaymentNeeded(val url: String) : RegistrationEvent()

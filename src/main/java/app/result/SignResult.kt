package app.result

import signing.DocumentSignItem

/**
 * The signatures made for one document.
 */
class SignResult(val item: DocumentSignItem)

/*
 * Exposes a reference to DocumentsResponse's documents property, usable as a getter function.
 */
package app.notification

import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse

object DocumentsProperty {
    val documentsProperty = DocumentsResponse::documents
}

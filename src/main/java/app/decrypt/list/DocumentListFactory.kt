/*
 * Function object that wraps a document list in a DocumentListData event, with one shared instance
 * kept in the companion.
 */
package app.decrypt.list

import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse

internal class DocumentListFactory: Function1<List<DocForDecryptResponse>, DocumentListData> {
  override fun invoke(p1: List<DocForDecryptResponse>): DocumentListData {
    return DocumentListData(p1)
  }

  companion object {
    val factory = DocumentListFactory()
  }
}

/*
 * Signing result: whether it is a package, plus an optional return URL.
 */
package app.documents.detail

data class SignedDocs(
    val isPackage: Boolean,
    val retUrl: String?,
) {
}

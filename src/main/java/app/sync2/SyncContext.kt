/*
 * Holds the certificate API and context, and downloads the server certificate as text.
 */
package app.sync2

import android.content.Context
import app.remote.api.CertificateApi

class SyncContext(val api: CertificateApi, val context: Context) {

    fun fetchServerCrt() = this.api.getServerCrt().map(BodyStringReader)
}

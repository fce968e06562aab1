/*
 * Adapts an OkHttp response body into a function returning its whole text.
 */
package app.sync2

import okhttp3.ResponseBody

object BodyStringReader : Function1<ResponseBody, String> { override fun invoke(responseBody: ResponseBody) = responseBody.string() }

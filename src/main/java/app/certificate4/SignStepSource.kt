/*
 * Each step is keyed by an integer id, and the presenter is passed in through bindRepository;
 * uploadFile's return type allows null as well as a Maybe.
 */
package app.certificate4

import io.reactivex.rxjava3.core.Maybe
import java.io.File

/**
 * The suspend methods are the steps the certificate screen awaits; uploadFile returns a Maybe.
 */
interface SignStepSource {
	suspend fun awaitRelease(id: Int): String?

	suspend fun sendSignature(id: Int, signature: ByteArray): String?

	fun bindRepository(presenter: ShowingCertificatePresenter)

	suspend fun fetchStatus(id: Int): String?

	fun uploadFile(id: Int, file: File?, data: ByteArray): Maybe<*>?
}

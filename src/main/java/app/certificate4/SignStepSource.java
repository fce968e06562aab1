/*
 * Contract for a signing step source. The three methods that take a continuation share their names
 * with the methods the continuation classes in this package re-enter, while uploadFile returns a
 * j_2 directly.
 */
package app.certificate4;

import java.io.File;

import app.coroutines2.c_2;
import x5.j_2;

public interface SignStepSource {
	Object awaitRelease(int id, c_2 continuation);

	Object sendSignature(int id, byte[] signature, c_2 continuation);

	void bindRepository(ShowingCertificatePresenter presenter);

	Object fetchStatus(int id, c_2 continuation);

	j_2 uploadFile(int id, File file, byte[] data);
}

/*
 * Starts loading one document's PDF for the presenter when invoked. RxBridge.fromSuspend turns a
 * FetchPdfContinuation for documentId into a j_2, and ObservableUtils wraps and schedules it. It
 * is then handed to f with a pair of DispatchAdapters, and invoke returns n_2.a straight away
 * without waiting.
 */
package app.certificate4;

import app.credential.util.ObservableUtils;
import app.credential.util.RxBridge;
import x5.j_2;
import E5.c_2;
import X5.n_2;
import k6.b_2;

public final class DocumentLoadAction implements b_2 {
	public final ShowingCertificatePresenter repository;
	public final int documentId;

	public DocumentLoadAction(
			final ShowingCertificatePresenter repository, final int documentId
	) {
		this.repository = repository;
		this.documentId = documentId;
	}

	@Override
	public final Object invoke(final Object argument) {
		ShowingCertificatePresenter repository = this.repository;
		j_2 result = ObservableUtils.schedule(ObservableUtils
				.wrap(RxBridge
						.fromSuspend(new FetchPdfContinuation(repository, this.documentId))));
		// Both adapters report back to the same presenter and differ only in their codes: callback
		// 3 with adapter 2, and callback 4 with adapter 3.
		CertificateCallback primaryCallback = new CertificateCallback(repository, 3);
		DispatchAdapter primaryAdapter = new DispatchAdapter(2, primaryCallback);
		CertificateCallback secondaryCallback = new CertificateCallback(repository, 4);
		DispatchAdapter secondaryAdapter = new DispatchAdapter(3, secondaryCallback);
		result.f(new c_2(1, primaryAdapter, secondaryAdapter));

		return n_2.a;
	}
}

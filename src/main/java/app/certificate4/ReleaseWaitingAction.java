package app.certificate4;

import app.certificate2.KeyReleaseNotifier;

import me.sign.ui.releasewaiting.ReleaseWaitingFragment;
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment;
import k6.a_2;
import X5.n_2;

public final class ReleaseWaitingAction implements a_2 {
	public final ShowingCertificateFragment fragment;
	public final int flag;

	public ReleaseWaitingAction(
			final ShowingCertificateFragment fragment, final int flag
	) {
		this.fragment = fragment;
		this.flag = flag;
	}

	/**
	 * Like action 3 of ShowCertificateAction, but passes the stored flag to showReleaseWaitingFor
	 * instead of a fixed true.
	 */
	@Override
	public final Object invoke() {
		this.fragment.C().T();
		int waitingState = ReleaseWaitingFragment.DEFAULT_STATE;
		KeyReleaseNotifier.showReleaseWaitingFor(this.fragment.C(), this.flag);
		return n_2.a;
	}
}

package app.certificate4;

import app.certificate2.KeyReleaseNotifier;

import me.sign.ui.releasewaiting.ReleaseWaitingFragment;
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseWaitingAction implements Function0<Object> {
	public final ShowingCertificateFragment fragment;
	public final int flag;

	public ReleaseWaitingAction(
			final ShowingCertificateFragment fragment, final int flag
	) {
		this.fragment = fragment;
		this.flag = flag;
	}

	/**
	 * Like action 3 of ShowCertificateAction, but opens the waiting screen for the stored key request
	 * id (flag) instead of a fixed renew flag.
	 */
	@Override
	public final Object invoke() {
		this.fragment.getParentFragmentManager().popBackStack();
		int waitingState = ReleaseWaitingFragment.DEFAULT_STATE;
		KeyReleaseNotifier.notifyReady(this.fragment.getParentFragmentManager(), this.flag);
		return Unit.INSTANCE;
	}
}

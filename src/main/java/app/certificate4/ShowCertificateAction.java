package app.certificate4;

import app.credential.util.DocumentsListLauncher;
import app.certificate2.ObjectArrays;
import app.certificate2.KeyReleaseNotifier;
import app.keyrelease.SignScreenController;
import app.authpin.FragmentTransactions;

import android.os.Bundle;

import k6.a_2;
import X5.n_2;
import me.sign.ui.confirmation.UserConfirmationFragment;
import me.sign.ui.documents.list.view.DocumentsListFragment;
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment;
import me.sign.ui.releasewaiting.ReleaseWaitingFragment;
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment;

public final class ShowCertificateAction implements a_2 {
	public final int action;
	public final ShowingCertificateFragment fragment;

	public ShowCertificateAction(
			final ShowingCertificateFragment fragment, final int action
	) {
		this.action = action;
		this.fragment = fragment;
	}

	/**
	 * Only action 0 returns something other than unit: an array holding the screen and its
	 * dataSource.
	 */
	@Override
	public final Object invoke() {
		n_2 unit = n_2.a;
		ShowingCertificateFragment screen = this.fragment;
		Object[] parameters;
		switch (this.action) {
		case 0:
			parameters = new Object[]{screen, screen.dataSource};
			return ObjectArrays.ofObjects(parameters);
		// Actions 1 to 4 call T() on C() before opening the next screen; action 5 opens the
		// documents list without that call.
		case 1:
			screen.C().T();
			int documentsDefault = DocumentsListFragment.DEFAULT_VALUE;
			DocumentsListLauncher.open(this.fragment.C());
			break;
		// Cases 2 and 4 build their transaction with the same four values and container id and
		// differ only in the fragment placed.
		case 2:
			screen.C().T();
			androidx.fragment.app.a_2 transaction = FragmentTransactions
					.beginAnimated(this.fragment.C(), 2130771997, 2130772000, 2130772018,
							2130772020
					);
			transaction.i(2131362330, new SignReleasedFragment());
			transaction.c(null);
			transaction.e(false);
			break;
		case 3:
			screen.C().T();
			int waitingState = ReleaseWaitingFragment.DEFAULT_STATE;
			KeyReleaseNotifier.showReleaseWaiting(this.fragment.C(), true);
			break;
		case 4:
			screen.C().T();
			androidx.fragment.app.a_2 confirmationTransaction = FragmentTransactions
					.beginAnimated(this.fragment.C(), 2130771997, 2130772000, 2130772018,
							2130772020
					);
			UserConfirmationFragment confirmation = new UserConfirmationFragment();
			Bundle arguments = new Bundle();
			// The arguments are attached before the fragment is added to the transaction.
			arguments.putBoolean("esia_show_extra", true);
			confirmation.k0(arguments);
			confirmationTransaction.i(2131362330, confirmation);
			confirmationTransaction.c(null);
			confirmationTransaction.e(false);
			break;
		case 5:
			int documentsValue = DocumentsListFragment.DEFAULT_VALUE;
			DocumentsListLauncher.open(this.fragment.C());
			break;
		// Any other action value, including negative ones, opens the auth screen.
		default:
			SignScreenController.showAuthScreen(screen.C());
		}

		return unit;
	}
}

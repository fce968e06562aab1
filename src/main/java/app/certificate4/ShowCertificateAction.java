/*
 * Runs one navigation step from ShowingCertificateFragment, chosen by the action code given at
 * construction. Code 0 returns an array of the fragment and its data source. Codes 1 to 4 pop the
 * parent back stack first, then call DocumentsListLauncher.open, show a SignReleasedFragment, call
 * showReleaseWaiting, or show a UserConfirmationFragment. Code 5 calls DocumentsListLauncher.open
 * without popping, and any other code calls showAuthScreen. Every code except 0 returns Unit.
 */
package app.certificate4;

import me.sign.R;

import app.credential.util.DocumentsListLauncher;
import app.certificate2.ObjectArrays;
import app.certificate2.KeyReleaseNotifier;
import app.keyrelease.SignScreenController;
import app.authpin.FragmentTransactions;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import me.sign.ui.confirmation.UserConfirmationFragment;
import me.sign.ui.documents.list.view.DocumentsListFragment;
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment;
import me.sign.ui.releasewaiting.ReleaseWaitingFragment;
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment;

public final class ShowCertificateAction implements Function0<Object> {
	public final int action;
	public final ShowingCertificateFragment fragment;

	public ShowCertificateAction(
			final ShowingCertificateFragment fragment, final int action
	) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		Unit unit = Unit.INSTANCE;
		ShowingCertificateFragment screen = this.fragment;
		Object[] parameters;
		switch (this.action) {
		case 0:
			// Code 0 makes no fragment change; the caller gets ObjectArrays.ofObjects of the
			// fragment and its data source instead of Unit.
			parameters = new Object[]{screen, screen.getDataSource()};
			return ObjectArrays.ofObjects(parameters);
		case 1:
			screen.getParentFragmentManager().popBackStack();
			int documentsDefault = DocumentsListFragment.DEFAULT_VALUE;
			DocumentsListLauncher.open(this.fragment.getParentFragmentManager());
			break;
		case 2:
			screen.getParentFragmentManager().popBackStack();
			androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions
					.beginAnimated(this.fragment.getParentFragmentManager(), R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left,
							R.anim.pop_exit_to_right
					);
			// Replacing the container's content and then calling addToBackStack lets a back press
			// undo this step.
			transaction.replace(2131362330, new SignReleasedFragment());
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		case 3:
			screen.getParentFragmentManager().popBackStack();
			int waitingState = ReleaseWaitingFragment.DEFAULT_STATE;
			// Passes true; ReleaseWaitingAction does the same pop but calls notifyReady with its
			// stored int instead.
			KeyReleaseNotifier.showReleaseWaiting(this.fragment.getParentFragmentManager(), true);
			break;
		case 4:
			screen.getParentFragmentManager().popBackStack();
			androidx.fragment.app.FragmentTransaction confirmationTransaction = FragmentTransactions
					.beginAnimated(this.fragment.getParentFragmentManager(), R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left,
							R.anim.pop_exit_to_right
					);
			UserConfirmationFragment confirmation = new UserConfirmationFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("esia_show_extra", true);
			// The arguments are set before the commit, so the fragment has them once the
			// transaction runs.
			confirmation.setArguments(arguments);
			confirmationTransaction.replace(2131362330, confirmation);
			confirmationTransaction.addToBackStack(null);
			confirmationTransaction.commit();
			break;
		case 5:
			// Unlike codes 1 to 4, this code leaves the current back-stack entry in place before
			// opening the list.
			int documentsValue = DocumentsListFragment.DEFAULT_VALUE;
			DocumentsListLauncher.open(this.fragment.getParentFragmentManager());
			break;
		default:
			// Any code below 0 or above 5 falls through to here.
			SignScreenController.showAuthScreen(screen.getParentFragmentManager());
		}

		return unit;
	}
}

/*
 * Handles the system back press while ShowingCertificateFragment is shown. When the fragment's
 * arguments exist and hold extra_from_key_requests as true, it pops the parent fragment manager's
 * back stack; otherwise the press does nothing.
 */
package app.certificate4;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment;

public final class BackPressCallback extends OnBackPressedCallback {
	public final ShowingCertificateFragment fragment;
	public final Bundle arguments;

	public BackPressCallback(
			final Bundle arguments, final ShowingCertificateFragment fragment
	) {
		// Starts enabled, so the dispatcher sends back presses here rather than to the default
		// handling.
		super(true);
		this.arguments = arguments;
		this.fragment = fragment;
	}

	@Override
	public final void handleOnBackPressed() {
		Bundle arguments = this.arguments;
		// A null bundle or a missing key counts as false, because getBoolean defaults to false.
		if (arguments != null && arguments.getBoolean("extra_from_key_requests")) {
			this.fragment.getParentFragmentManager().popBackStack();
		}

	}
}

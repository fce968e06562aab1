package app.presentation;

import app.ui.binding.ProgressListBinding;
import app.keyrelease.SignScreenController;

import P2.e4_2;

import X5.n_2;

import android.os.BaseBundle;

import me.sign.ui.base.BaseFragmentWithPresenter;
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment;

/**
 * kind 0 resets the selection and opens the QR scan screen. Any other value hides the progress
 * view and swaps in a layout.
 */
public final class DetailCallback
		implements k6.a_2
{

	public final int kind;

	public final EncryptedDocumentPresenter owner;


    public DetailCallback(EncryptedDocumentPresenter encryptedDocumentPresenter, int i)
	{

		this.kind = i;
		owner = encryptedDocumentPresenter;
	}


	@Override
	public final Object invoke()
	{
		switch (this.kind)
		{
			case 0:
				// Every branch checks the view for null, so a call with no view does nothing and
				// still returns n_2.a.
				EncryptedDocumentDetailFragment fragment = (EncryptedDocumentDetailFragment) owner.view;
				if (fragment != null)
				{
					fragment.resetSelectionState();
					fragment.C().U(1, null);
					SignScreenController.showQrScanScreen(fragment.C());
				}
				return n_2.a;

			default:
				final EncryptedDocumentPresenter presenter = owner;

				{
					BaseFragmentWithPresenter encDocDetFrag = (EncryptedDocumentDetailFragment) presenter.view;

					if (encDocDetFrag != null)
					{
						((ProgressListBinding) encDocDetFrag.requireBinding()).progressView.setVisible(false);
					}

					{
						EncryptedDocumentDetailFragment view = (EncryptedDocumentDetailFragment) presenter.view;
						if (view != null)
						{
							view.viewState.state = 2;

							e4_2.a(((ProgressListBinding)view.requireBinding()).leftPanel);

							// The notify extra decides which of the two layouts is handled
							BaseBundle arguments = view.g;
							// Null arguments are treated the same as a false extra and fall
							// through to the header layout.
							if (arguments != null && arguments.getBoolean("me.sign.extras.EXTRA_IS_NOTIFY", false))
							{
								e4_2.b( ((ProgressListBinding)view.requireBinding()).emptyLayout);

								ViewClickListener listener = new ViewClickListener(view,1);
								((ProgressListBinding)view.requireBinding()).primaryButton.setOnClickListener(listener);
							}
							else
							{
								e4_2.b(((ProgressListBinding)view.requireBinding()).headerLayout);
							}
						}
					}


				}

				return n_2.a;
		}
	}
}

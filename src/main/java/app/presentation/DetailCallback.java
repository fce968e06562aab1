/*
 * Wraps one of two actions on an EncryptedDocumentPresenter's view as a no-argument Kotlin
 * function, chosen by kind at construction. Kind 0 resets the detail fragment's selection, clears
 * its parent fragment manager's back stack and opens the QR scan screen. Any other kind hides the
 * progress view and left buttons, sets selection state 2, and then shows either the empty layout
 * with a cancel handler or the bottom layout.
 */
package app.presentation;

import app.ui.binding.ProgressListBinding;
import app.keyrelease.SignScreenController;

import app.certificate2.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.BaseBundle;

import me.sign.ui.base.BaseFragmentWithPresenter;
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment;

public final class DetailCallback
		implements Function0<Object>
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
				// still returns Unit.
				EncryptedDocumentDetailFragment fragment = (EncryptedDocumentDetailFragment) owner.getView();
				if (fragment != null)
				{
					fragment.resetSelectionState();
					// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name
					// every back stack entry is popped before the scan screen is pushed.
					fragment.getParentFragmentManager().popBackStack(null, 1);
					SignScreenController.showQrScanScreen(fragment.getParentFragmentManager());
				}
				return Unit.INSTANCE;

			default:
				final EncryptedDocumentPresenter presenter = owner;

				{
					BaseFragmentWithPresenter encDocDetFrag = (EncryptedDocumentDetailFragment) presenter.getView();

					if (encDocDetFrag != null)
					{
						((ProgressListBinding) encDocDetFrag.requireBinding()).viewProgress.setVisible(false);
					}

					{
						// The view is fetched and null-checked again here, apart from the check
						// above, so the layout changes depend only on this second lookup.
						EncryptedDocumentDetailFragment view = (EncryptedDocumentDetailFragment) presenter.getView();
						if (view != null)
						{
							view.getSelectionState().setState(2);

							ViewUtils.hide(((ProgressListBinding)view.requireBinding()).leftButtons);

							// The notify extra decides which of the two layouts is handled
							BaseBundle arguments = view.getArguments();
							// A missing arguments bundle or a missing extra counts as false and
							// shows the bottom layout.
							if (arguments != null && arguments.getBoolean("me.sign.extras.EXTRA_IS_NOTIFY", false))
							{
								ViewUtils.show( ((ProgressListBinding)view.requireBinding()).emptyLayout);

								EncryptedDocumentClickListener listener = new EncryptedDocumentClickListener(view, 1);
								((ProgressListBinding)view.requireBinding()).btnCancel.setOnClickListener(listener);
							}
							else
							{
								ViewUtils.show(((ProgressListBinding)view.requireBinding()).bottomLayout);
							}
						}
					}


				}

				return Unit.INSTANCE;
		}
	}
}

package app.release;

import app.archive.CoroutineErrorHandler;
import app.auth.certstore.AuthCertificateStore;
import app.di8.ModuleInitializer;
import app.presentation.DocumentCallbackAdapter;
import app.rebind.RebindDispatcher;

import O2.Z_2;
import O2.g8_2;
import O2.j6;

import android.os.BaseBundle;

import androidx.lifecycle.U_2;

import com.google.android.gms.internal.measurement.F1_2;

import me.sign.core.storage.auth_certificate.Upgrading;
import me.sign.ui.releasewaiting.ReleaseWaitingFragment;

import timber.log.Timber;

import z7.w_2;

/**
 * kind 0 clears pending handler work and starts the flow that releaseState selects. Any other kind
 * calls frag.n(null).
 */
public final class ReleaseWaitingRunnable
			implements Runnable
{

	public final int kind;

    public final ReleaseWaitingFragment fragment;


	public ReleaseWaitingRunnable(ReleaseWaitingFragment fragment, int switch_id) 
	{
		super();
		kind = switch_id;
		this.fragment = fragment;
	}


	@Override
	public final void run()
	{
		ReleaseWaitingFragment frag = this.fragment;

        switch (kind)
        {

            case 0: {
				int defaultState = ReleaseWaitingFragment.DEFAULT_STATE;
				// Drops every pending callback and message on the fragment's handler before the
				// new flow starts.
				frag.handler.removeCallbacksAndMessages((Object) null);
				LoadingState loadingState =
						frag.releaseState;
				Boolean isLoading = null;
				if (loadingState != null)
				{
					// isLoading is forced to true before it is read back, so the log shows true
					// whenever state exists.
					loadingState.isLoading = true;
				}
				if (loadingState != null)
				{
					isLoading = loadingState.isLoading;
				}
				Boolean isAuthLoading = null;
				LoadingState loadingState2 =
						frag.releaseState;
				if (loadingState2 != null)
				{
					isAuthLoading = loadingState2.isAuth;
				}

				Boolean isRenewing = null;
				LoadingState loadingState3 =
						frag.releaseState;
				if (loadingState3 != null)
				{
					isRenewing = loadingState3.isRenew;
				}
				Timber.d("rwf: update: isloading=" + isLoading + " isRenew=" + isRenewing + " isAuth=" + isAuthLoading);
				LoadingState loadingState4 =
						frag.releaseState;
				UnitEvent unitEvent = UnitEvent.INSTANCE;
				Object viewModelLazy =
						frag.viewModel;
				// Order matters. Non-auth states are handled first, so isRenew and Upgrading are
				// checked only for auth states. A null releaseState falls through to the final
				// pin-code branch.
				if (loadingState4 != null && !loadingState4.isAuth)
				{
					BaseBundle arguments = frag.g;
					if (arguments != null)
					{
						// getInt returns 0 when the request id extra is missing.
						int request_id = arguments.getInt("EXTRA_KEY_REQUEST_ID");

						ReleaseWaitingViewModel viewModel = (ReleaseWaitingViewModel) ((X5.d_2) viewModelLazy).getValue();

						viewModel.getEvents().l(unitEvent);

						J5.d_2 keyReleaseSubObs = viewModel.fetchStatusAndKeyRequests.execute(viewModel.userPrefs);

						ModuleInitializer mapper = new ModuleInitializer(17);
						RebindDispatcher mapFunction = new RebindDispatcher(24, mapper);

						x5.j_2 lamb = Z_2.f(Z_2.c(new J5.d_2(keyReleaseSubObs, mapFunction, 0)));

						ViewModelErrorAction errorAction = new ViewModelErrorAction(viewModel, 0);
						RebindDispatcher keyThrowableCallback = new RebindDispatcher(25,
								errorAction);

						KeyReleaseStatusHandler statusHandler = new
								KeyReleaseStatusHandler(request_id, 0, viewModel);

						RebindDispatcher reqCallback = new RebindDispatcher(26,
								statusHandler);

						ViewModelErrorAction clearState = new ViewModelErrorAction(viewModel, 1);
						RebindDispatcher notificationPublisher = new RebindDispatcher(27,
								clearState);

						E5.c_2 reqConsumer = new E5.c_2(1, reqCallback,
								notificationPublisher);

						// An NPE from subscribing is rethrown as is. Any other throwable goes to
						// g8_2.a and is rethrown as a NullPointerException with the original as
						// its cause.
						try {
							lamb.f(new F1_2(5, reqConsumer, keyThrowableCallback));
						} catch (NullPointerException npe) {
							throw npe;

						} catch (Throwable throwable) {
							g8_2.a(throwable);
							NullPointerException npe = new NullPointerException("subscribeActual failed");
							npe.initCause(throwable);
							throw npe;
						}
						// The consumer is tracked in disposables only after subscribing succeeds.
						// If subscribing throws, it is never added.
						viewModel.disposables.b(reqConsumer);
					}
				}
				else if (loadingState4 != null && loadingState4.isRenew)
				{
					w_2.k(U_2.f(frag), new CoroutineErrorHandler(frag), new Caller(frag, null), 2);
				}
				else if (loadingState4 != null && loadingState4.isAuth
						&& ((AuthCertificateStore) ((X5.d_2) frag.certificateStore).getValue()).getState(frag.A0().j().a) instanceof Upgrading)
				{
					ReleaseWaitingViewModel viewModel = (ReleaseWaitingViewModel) ((X5.d_2) viewModelLazy).getValue();
					viewModel.getEvents().l(unitEvent);
					w_2.k(U_2.h(viewModel), new CoroutineErrorHandler(viewModel), new CertificateUpgradeJob(viewModel, null), 2);
				}
				else
				{
					ReleaseWaitingViewModel viewModel = (ReleaseWaitingViewModel) ((X5.d_2) viewModelLazy).getValue();
					viewModel.getEvents().l(unitEvent);
					// The stored pin code is passed to the auth certificate use case.
					String pinCode = viewModel.pinCodeHolder.getPinCode();

					x5.a_2 authCertObs = Z_2.a(viewModel.authCrtUseCase.execute(pinCode));

					y5.e_2 mainThread = y5.b_2.a();

					RebindDispatcher unit_consumer = new RebindDispatcher(28, viewModel);
					DocumentCallbackAdapter onUpdateError = new DocumentCallbackAdapter(1, viewModel, ReleaseWaitingViewModel.class, "onUpdateError", "onUpdateError(Ljava/lang/Throwable;)V", 0, 2);
					RebindDispatcher throwable_consumer = new RebindDispatcher(29, onUpdateError);

					E5.c_2 rxThingy = new E5.c_2(0, throwable_consumer, unit_consumer);

					try {
						authCertObs.d(new F5.d_2(rxThingy, mainThread));
					} catch (NullPointerException npe) {
						throw npe;

					} catch (Throwable throwable) {
						g8_2.a(throwable);
						j6.b(throwable);
						NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
						npe.initCause(throwable);
						throw npe;
					}

					// As above, the consumer is tracked only when subscribing did not throw.
					viewModel.disposables.b(rxThingy);
				}

                return;
            }


            default: {
				int i_2 = ReleaseWaitingFragment.DEFAULT_STATE;
				frag.n(null);
				return;
			}
        }
    }
}

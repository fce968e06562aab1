/*
 * Chooses the release waiting screen's next check from the flags in the fragment's shared
 * LoadingState. The RxJava paths load on the io scheduler, deliver results on the main thread, and
 * add their Disposable to the view model's disposables. The renew and upgrading paths instead
 * launch coroutines with a CoroutineErrorHandler. Every path except renew first posts a UnitEvent
 * to the view model's events.
 */
package app.release;

import app.archive.CoroutineErrorHandler;
import app.auth.certstore.AuthCertificateStore;
import app.di8.ModuleInitializer;
import app.presentation.DocumentCallbackAdapter;
import app.rebind.RebindDispatcher;

import android.os.BaseBundle;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import me.sign.core.storage.auth_certificate.Upgrading;
import me.sign.ui.releasewaiting.ReleaseWaitingFragment;

import timber.log.Timber;


/**
 * kind 0 clears pending handler work and starts the flow that releaseState selects. Any other kind
 * calls frag.accept(null).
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
				// A null token removes every pending callback and message on the handler, so
				// nothing queued earlier runs after this update begins.
				frag.handler.removeCallbacksAndMessages((Object) null);
				LoadingState loadingState =
						frag.releaseState;
				Boolean isLoading = null;
				// isLoading is set before it is read, so the log shows isloading=true whenever
				// releaseState is non-null; with it null, all three values log as null.
				if (loadingState != null)
				{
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
				ReleaseWaitingViewModel viewModelLazy =
						frag.getViewModel();
				// Branches are tried in order: not auth, renew, auth with an Upgrading status,
				// then the fallback. Renew is checked only when isAuth is true, so isAuth=false
				// with isRenew=true takes this first branch. A null releaseState fails all three
				// tests and reaches the fallback.
				if (loadingState4 != null && !loadingState4.isAuth)
				{
					BaseBundle arguments = frag.getArguments();
					if (arguments != null)
					{
						// getInt yields 0 when the extra is absent, and that id is what the status
						// handler receives.
						int request_id = arguments.getInt("EXTRA_KEY_REQUEST_ID");

						ReleaseWaitingViewModel viewModel = viewModelLazy;

						viewModel.events().postEvent(unitEvent);

						Single keyReleaseSubObs = viewModel.getFetchStatusAndKeyRequests().loadUserState(viewModel.getUserPrefs());

						ModuleInitializer mapper = new ModuleInitializer(17);
						RebindDispatcher mapFunction = new RebindDispatcher(24, mapper);

						// doOnError runs mapFunction as a side effect without replacing the error.
						Single lamb = keyReleaseSubObs.doOnError(mapFunction).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

						ViewModelErrorAction errorAction = new ViewModelErrorAction(0, viewModel);
						RebindDispatcher keyThrowableCallback = new RebindDispatcher(25,
								errorAction);

						KeyReleaseStatusHandler statusHandler = new
								KeyReleaseStatusHandler(0, request_id, viewModel);

						RebindDispatcher reqCallback = new RebindDispatcher(26,
								statusHandler);

						ViewModelErrorAction clearState = new ViewModelErrorAction(1, viewModel);
						RebindDispatcher notificationPublisher = new RebindDispatcher(27,
								clearState);

						Disposable reqConsumer;

						// An NPE from subscribing is rethrown as is. Any other throwable goes to
						// Exceptions.throwIfFatal and is rethrown as a NullPointerException with the original as
						// its cause.
						try {
							// Success passes through the map step and then reqCallback, while any
							// error, including one thrown inside map, reaches
							// notificationPublisher.
							reqConsumer = lamb.map(keyThrowableCallback).subscribe(reqCallback, notificationPublisher);
						} catch (NullPointerException npe) {
							throw npe;

						} catch (Throwable throwable) {
							Exceptions.throwIfFatal(throwable);
							NullPointerException npe = new NullPointerException("subscribeActual failed");
							npe.initCause(throwable);
							throw npe;
						}
						// Adding the subscription to the view model's disposables lets it be
						// disposed along with them.
						viewModel.getDisposables().add(reqConsumer);
					}
				}
				else if (loadingState4 != null && loadingState4.isRenew)
				{
					// This path posts no UnitEvent, and its coroutine runs in the fragment's
					// lifecycle scope, so it is cancelled when that lifecycle is destroyed.
					BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(frag), new CoroutineErrorHandler(frag), CoroutineStart.DEFAULT, (scope, continuation) -> new KeyRequestStatusSuspendLambda(frag).invoke(continuation));
				}
				else if (loadingState4 != null && loadingState4.isAuth
						&& frag.getKeyRequestRepository().getReleaseStatus(frag.getReleaseController().requireActiveUser().getId()) instanceof Upgrading)
				{
					// Reached with isAuth true, isRenew false, and an Upgrading release status for
					// the active user; that status is looked up only after the isAuth test passes.
					ReleaseWaitingViewModel viewModel = viewModelLazy;
					viewModel.events().postEvent(unitEvent);
					// Running in the view model's scope, this coroutine lasts until the view model
					// is cleared rather than ending with the fragment.
					BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), new CoroutineErrorHandler(viewModel), CoroutineStart.DEFAULT, (scope, continuation) -> new TelbeRexSuspendLambda(viewModel).invoke(continuation));
				}
				else
				{
					ReleaseWaitingViewModel viewModel = viewModelLazy;
					viewModel.events().postEvent(unitEvent);
					// The stored pin code goes to checkAuthStatus, and both completion and error
					// are delivered on the main thread.
					String pinCode = viewModel.getPinCodeHolder().getPinCode();

					Completable authCertObs = viewModel.getAuthCrtUseCase().checkAuthStatus(pinCode).subscribeOn(Schedulers.io());

					Scheduler mainThread = AndroidSchedulers.mainThread();

					RebindDispatcher unit_consumer = new RebindDispatcher(28, viewModel);
					// Wraps a reference to the view model's onUpdateError(Throwable) for use in
					// the error consumer passed to subscribe.
					DocumentCallbackAdapter onUpdateError = new DocumentCallbackAdapter(1, viewModel, ReleaseWaitingViewModel.class, "onUpdateError", "onUpdateError(Ljava/lang/Throwable;)V", 0, 2);
					RebindDispatcher throwable_consumer = new RebindDispatcher(29, onUpdateError);

					Disposable rxThingy;

					try {
						rxThingy = authCertObs.observeOn(mainThread).subscribe(unit_consumer, throwable_consumer);
					} catch (NullPointerException npe) {
						throw npe;

					} catch (Throwable throwable) {
						Exceptions.throwIfFatal(throwable);
						// Unlike the first chain, this path also reports the throwable to
						// RxJavaPlugins.onError before wrapping it.
						RxJavaPlugins.onError(throwable);
						NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
						npe.initCause(throwable);
						throw npe;
					}

					viewModel.getDisposables().add(rxThingy);
				}

                return;
            }


            default: {
				int i_2 = ReleaseWaitingFragment.DEFAULT_STATE;
				frag.accept(null);
				return;
			}
        }
    }
}

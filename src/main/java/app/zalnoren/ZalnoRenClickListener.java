/*
 * Handles clicks on the broken released keys screen, with the int action choosing what happens.
 * Action 0 calls U(1, null) on the fragment's C() and then finishes through ActivityUtils. Any
 * other action loads the current user's stored released keys and keeps those with no failure or
 * with a RETRY failure. It then runs them through a recheck chain: each key is mapped by
 * ZalnoRenCallback mode 0 and ZalnoRenCallback mode 1 is attached at subscribe. ZalnoRenRunnable
 * mode 0 fills the last peek slot, ZalnoRenRunnable mode 1 runs on complete, and the view model's
 * onReCheckFailed runs on error.
 */
package app.zalnoren;

import actions.NoOpAction;

import android.view.View;

import androidx.fragment.app.x_2;

import completable.CompletableWrapper;
import completable.PeekCompletable;

import consumers.NoOpConsumer;

import delegates.LazyValue;

import functional.EmptyCallbacks;

import functions.FunctionAdapter;

import java.util.ArrayList;

import me.sign.core.storage.released_keys.ReleasedKeyCertificateFailure;
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey;
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment;
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType;

import navigation.ActivityUtils;

import observers.CallbackObserver;

import operators.IterableObservable;
import operators.MapCompletable;

import plugins.Hooks;

import reactive.CompletableTask;
import reactive.Observables;

import reflect.MethodReference;

import schedulers.TaskScheduler;
import schedulers.UiSchedulers;

import user.details.UserDetails;

public final class ZalnoRenClickListener implements View.OnClickListener {
    // 0 closes the screen, any other value re-checks the broken keys.
    public final int action;

    /**
     * Fragment whose host and lazily created view model the handler works with.
     */
    public final BrokenReleasedKeysFragment fragment;

    public ZalnoRenClickListener(BrokenReleasedKeysFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                x_2 fragment = this.fragment;
                fragment.C().U(1, null);
                ActivityUtils.finish(fragment.C());
                return;
            }
            default: {
                // The view model comes from the fragment's lazy holder, and the cast assumes the
                // lazy value is a BrokenReleasedKeysViewModel.
                BrokenReleasedKeysViewModel viewModel = (BrokenReleasedKeysViewModel) ((LazyValue) this.fragment.viewModelLazy).getValue();
                UserDetails currentUser = viewModel.userPrefs.getCurrentUser();
                // Keys are looked up by the current user's id, so a null current user throws here
                // when id is read.
                ArrayList keys = viewModel.releasedKeysPrefs.getKeys(currentUser.id);
                ArrayList recheckable = new ArrayList<>();
                for (Object o : keys) {
                    EncryptedReleasedKey key = (EncryptedReleasedKey) o;
                    // Failed keys are checked again only when their failure may pass on retry.
                    if (key.hasFailure()) {
                        ReleasedKeyCertificateFailure failure = key.certificateFailure;
                        // A failed key with a null certificateFailure compares null against RETRY
                        // and is skipped, as is any other failure type. Example: keys [no failure,
                        // RETRY failure, other failure] leave [no failure, RETRY failure].
                        if ((failure != null ? failure.type : null) != CertificateCheckFailureType.RETRY) {
                            continue;
                        }
                    }
                    recheckable.add(o);
                }
                // Each kept key is checked by ZalnoRenCallback mode 0, and the results are
                // delivered on the main scheduler.
                IterableObservable source = Observables.fromIterable(recheckable);
                ZalnoRenCallback recheckKey = new ZalnoRenCallback(viewModel, 0);
                FunctionAdapter recheckMapper = new FunctionAdapter(25, recheckKey);
                // Hooks.onAssembly wraps the mapped completable before the scheduler step is
                // added.
                CompletableWrapper recheck = Hooks.onAssembly(new MapCompletable(source, recheckMapper));
                TaskScheduler mainScheduler = UiSchedulers.main();
                CompletableWrapper observed = new CompletableWrapper(2, recheck, mainScheduler);
                ZalnoRenCallback onSubscribe = new ZalnoRenCallback(viewModel, 1);
                FunctionAdapter onSubscribeAdapter = new FunctionAdapter(26, onSubscribe);
                NoOpAction emptyAction = EmptyCallbacks.EMPTY_ACTION;
                NoOpConsumer emptyConsumer = EmptyCallbacks.EMPTY_CONSUMER;
                // The first peek puts ZalnoRenCallback mode 1 in its first callback slot and empty
                // callbacks in the others.
                PeekCompletable withSubscribe = new PeekCompletable(observed, onSubscribeAdapter, emptyAction, emptyConsumer, emptyConsumer);
                ZalnoRenRunnable onFinish = new ZalnoRenRunnable(viewModel, 0);
                // The second peek fills only its last slot, with ZalnoRenRunnable mode 0, which
                // turns off the adapter's loading state if the fragment is still attached.
                CompletableTask task = new PeekCompletable(withSubscribe, emptyAction, emptyAction, emptyConsumer, onFinish);
                ZalnoRenRunnable onComplete = new ZalnoRenRunnable(viewModel, 1);
                MethodReference onError = new MethodReference(1, viewModel, BrokenReleasedKeysViewModel.class, "onReCheckFailed", "onReCheckFailed(Ljava/lang/Throwable;)V", 0, 25);
                FunctionAdapter onErrorAdapter = new FunctionAdapter(27, onError);
                // Errors go to the view model's onReCheckFailed through the method reference, and
                // completion runs ZalnoRenRunnable mode 1, which refreshes the fragment's lists.
                CallbackObserver observer = new CallbackObserver(0, onErrorAdapter, onComplete);
                task.subscribe(observer);
                // The observer is kept in the view model's disposables together with its other
                // subscriptions.
                viewModel.disposables.add(observer);
                return;
            }
        }
    }
}

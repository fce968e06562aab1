/*
 * Action run by the recheck chain from ZalnoRenClickListener, acting on the view model's current
 * view only when one is attached. Mode 0 turns off the released keys adapter's loading state, and
 * any other mode refreshes the fragment's lists.
 */
package app.zalnoren;

import me.sign.ui.zalnoren.BrokenReleasedKeysFragment;

import io.reactivex.rxjava3.functions.Action;

public final class ZalnoRenRunnable implements Action {
    public final int action;
    public final BrokenReleasedKeysViewModel viewModel;

    public ZalnoRenRunnable(BrokenReleasedKeysViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // getView can give null when no fragment is attached, and the action then does
                // nothing.
                BrokenReleasedKeysFragment fragment = (BrokenReleasedKeysFragment) this.viewModel.getView();
                if (fragment != null) {
                    fragment.getReleasedKeysAdapter().setLoading(false);
                }
                return;
            }
            default: {
                BrokenReleasedKeysFragment fragment = (BrokenReleasedKeysFragment) this.viewModel.getView();
                if (fragment != null) {
                    fragment.refreshLists();
                }
                return;
            }
        }
    }
}

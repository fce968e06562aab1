/*
 * Click handler that flips one password-visibility flag in the presenter's state: kind 0 toggles
 * isNewPassVisible, any other kind toggles isRepeatNewPassVisible.
 */
package app.passwordset;

import android.view.View;

import me.sign.ui.passwordset.PasswordSetFragment;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {
    public final int kind;
    public final PasswordSetFragment fragment;

    public PasswordVisibilityToggleListener(PasswordSetFragment passwordSetFragment, int i) {
        this.kind = i;
        this.fragment = passwordSetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PasswordSetPresenter presenter = this.fragment.getPresenter();
                PasswordSetViewState passwordSetViewState = presenter.getState();
                // Mask 479 keeps every field except isNewPassVisible, so the false arguments are
                // ignored and only the flipped value is applied. Mask 447 below does the same for
                // isRepeatNewPassVisible.
                presenter.applyState(PasswordSetViewState.copy(passwordSetViewState, false, false, false, false, false, !passwordSetViewState.isNewPassVisible, false, false, false, 479));
                return;
            default:
                PasswordSetPresenter presenter2 = this.fragment.getPresenter();
                PasswordSetViewState passwordSetViewState2 = presenter2.getState();
                presenter2.applyState(PasswordSetViewState.copy(passwordSetViewState2, false, false, false, false, false, false, !passwordSetViewState2.isRepeatNewPassVisible, false, false, 447));
                return;
        }
    }
}

/*
 * Click handler for the password-set screen, whose kind is fixed by the constructor used and picks
 * between submitting the password and requesting a new SMS code. Both branches act through the
 * fragment's presenter and read or clear fields of the sign-up binding.
 */
package app.passwordset;

import android.view.View;

import app.ui.binding.SignUpFormBinding;

import coroutines.CoroutineDispatchers;
import coroutines.CoroutineLauncher;

import lazy.LazyValue;

import me.sign.ui.passwordset.PasswordSetFragment;

import app.user.UserPrefsRepository;

import user.details.UserDetails;

public final class PasswordSetClickListener implements View.OnClickListener {
    public final int kind;
    public final SignUpFormBinding binding;
    public final PasswordSetFragment fragment;

    /**
     * Argument order (binding, fragment) selects kind 1, the SMS-code branch; the reverse order in
     * the other constructor selects kind 0.
     */
    public PasswordSetClickListener(SignUpFormBinding signUpFormBinding, PasswordSetFragment passwordSetFragment) {
        this.kind = 1;
        this.binding = signUpFormBinding;
        this.fragment = passwordSetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Submits the text of secondField and the active user's mobile phone, which is
                // null when there is no active user, on a background coroutine. checkBalance runs
                // right after the launch and does not wait for the coroutine to finish.
                String string = this.binding.secondField.getText().toString();
                PasswordSetFragment passwordSetFragment = this.fragment;
                UserDetails activeUser = ((UserPrefsRepository) ((LazyValue) passwordSetFragment.sessionProvider).getValue()).getActiveUser();
                String str = activeUser != null ? activeUser.mobilePhone : null;
                CoroutineLauncher.launch(CoroutineLauncher.scope(CoroutineDispatchers.background), null, new SubmitPasswordCoroutine(passwordSetFragment, string, str, null), 3);
                passwordSetFragment.getPresenter().checkBalance();
                return;
            default:
                // Reached by kind 1: thirdField is emptied first, then a new SMS code is
                // requested.
                this.binding.thirdField.setText("");
                this.fragment.getPresenter().sendSmsCode();
                return;
        }
    }

    public PasswordSetClickListener(PasswordSetFragment passwordSetFragment, SignUpFormBinding signUpFormBinding) {
        this.kind = 0;
        this.fragment = passwordSetFragment;
        this.binding = signUpFormBinding;
    }
}

/*
 * Text watcher shared by the three fields of the password form, where kind says which field it
 * watches: 0 for firstField, 1 for secondField, any other value for thirdField. On each text
 * change it asks the fragment's presenter to validate all three values together. So a keystroke in
 * any one field revalidates the whole form, reading the other two fields through requireBinding
 * each time.
 */
package app.passwordset;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.binding.SignUpFormBinding;

import me.sign.ui.passwordset.PasswordSetFragment;

public final class PasswordTextWatcher implements TextWatcher {
    /**
     * Decides which argument slot of validatePassword receives the text being edited.
     */
    public final int kind;
    public final PasswordSetFragment fragment;

    public PasswordTextWatcher(PasswordSetFragment passwordSetFragment, int i) {
        this.kind = i;
        this.fragment = passwordSetFragment;
    }

    private final void afterTextChangeOne(Editable editable) {
    }

    private final void afterTextChangeThree(Editable editable) {
    }

    private final void afterTextChangeTwo(Editable editable) {
    }

    private final void beforeTextChangeOne(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangeThree(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangeTwo(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                afterTextChangeOne(s);
                break;
            case 1:
                afterTextChangeTwo(s);
                break;
            default:
                afterTextChangeThree(s);
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                beforeTextChangeOne(start, count, after, s);
                break;
            case 1:
                beforeTextChangeTwo(start, count, after, s);
                break;
            default:
                beforeTextChangeThree(start, count, after, s);
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Puts s in the slot of its own field and reads the other two fields from the binding,
        // always in the order first, second, third, with false as the last argument. Example: kind
        // 1 passes the text of firstField, then s, then the text of thirdField. Using s means
        // validation sees the text as it is at this callback instead of reading it back from the
        // view.
        switch (this.kind) {
            case 0: {
                PasswordSetFragment passwordSetFragment = this.fragment;
                passwordSetFragment.getPresenter().validatePassword(String.valueOf(s), ((SignUpFormBinding) passwordSetFragment.requireBinding()).secondField.getText().toString(), ((SignUpFormBinding) passwordSetFragment.requireBinding()).thirdField.getText().toString(), false);
                return;
            }
            case 1: {
                PasswordSetFragment passwordSetFragment = this.fragment;
                passwordSetFragment.getPresenter().validatePassword(((SignUpFormBinding) passwordSetFragment.requireBinding()).firstField.getText().toString(), String.valueOf(s), ((SignUpFormBinding) passwordSetFragment.requireBinding()).thirdField.getText().toString(), false);
                return;
            }
            default: {
                PasswordSetFragment passwordSetFragment = this.fragment;
                passwordSetFragment.getPresenter().validatePassword(((SignUpFormBinding) passwordSetFragment.requireBinding()).firstField.getText().toString(), ((SignUpFormBinding) passwordSetFragment.requireBinding()).secondField.getText().toString(), String.valueOf(s), false);
                return;
            }
        }
    }
}

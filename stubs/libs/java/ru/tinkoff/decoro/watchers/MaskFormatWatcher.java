/*
 * Stand-in for Decoro's MaskFormatWatcher (ru.tinkoff.decoro.watchers), which no registry serves: keeps a TextView's
 * text formatted by a working copy of the mask. Only the members the app calls: the constructor, installOn, getMask.
 */
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher implements TextWatcher {
    private final MaskImpl maskOriginal;
    private MaskImpl mask;
    private boolean formatting;

    public MaskFormatWatcher(MaskImpl mask) {
        this.maskOriginal = mask;
        this.mask = new MaskImpl(mask);
    }

    public void installOn(TextView textView) {
        textView.addTextChangedListener(this);
    }

    /** The working mask, holding what was typed last. */
    public MaskImpl getMask() {
        return mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        // Every change rebuilds the whole text from a fresh copy of the mask and never moves the
        // cursor; Decoro applies only the edited range and places the cursor after it.
        mask = new MaskImpl(maskOriginal);
        mask.insertAt(0, s);
        String formatted = mask.toString();
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}

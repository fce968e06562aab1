package app.di;

import app.certificate2.ObjectArrays;

import X5.n_2;

import android.os.Bundle;

import androidx.fragment.app.S_2;

import me.sign.ui.web.WebviewFragment;

public final class WebviewDismissAction implements k6.a_2 {

    public final WebviewFragment fragment;
    public final int kind;

    public WebviewDismissAction(WebviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Kind 0 sends a result and closes; any other kind returns an array holding the fragment.
        switch (this.kind) {
            case 0:
                WebviewFragment fragment = this.fragment;

                S_2 navigator = fragment.navigator;
                if (navigator != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_SEND_RESULT", -1);

                    navigator.g0("EXTRA_LAUNCHED_FOR_RESULT", bundle);
                }

                // Each use checks navigator for null again.
                navigator = fragment.navigator;
                if (navigator != null) {
                    navigator.T();
                }

                // Cleared so a second invoke sends no duplicate result and does not close twice.
                fragment.navigator = null;
                return n_2.a;
            default:
                return ObjectArrays.ofObjects(this.fragment);
        }
    }
}

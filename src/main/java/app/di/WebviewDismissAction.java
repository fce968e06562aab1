/*
 * Zero-argument function object whose behaviour is chosen by kind: kind 0 dismisses a
 * WebviewFragment through its parent FragmentManager, and any other value returns Koin parameters
 * wrapping that fragment.
 */
package app.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import me.sign.ui.web.WebviewFragment;

import org.koin.core.parameter.ParametersHolderKt;

public final class WebviewDismissAction implements Function0<Object> {

    public final WebviewFragment fragment;
    public final int kind;

    public WebviewDismissAction(WebviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WebviewFragment fragment = this.fragment;

                FragmentManager navigator = fragment.parentManager;
                if (navigator != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_SEND_RESULT", -1);

                    // The result is set on the same manager before popBackStack runs.
                    navigator.setFragmentResult("EXTRA_LAUNCHED_FOR_RESULT", bundle);
                }

                navigator = fragment.parentManager;
                if (navigator != null) {
                    navigator.popBackStack();
                }

                // Clearing the reference makes a repeated invoke skip both the result and the pop,
                // since each step checks for null.
                fragment.parentManager = null;
                return Unit.INSTANCE;
            default:
                return ParametersHolderKt.parametersOf(this.fragment);
        }
    }
}

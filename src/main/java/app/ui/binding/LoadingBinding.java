/*
 * Wraps any view as a binding with no lookups, so bind never fails and getRoot returns the same
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included loading panel. Only its root is kept.
 */
public final class LoadingBinding implements ViewBinding {
    public final View rootView;

    public LoadingBinding(View rootView) {
        this.rootView = rootView;
    }

    public static LoadingBinding bind(View rootView) {
        return new LoadingBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included settings toolbar. Only its root is kept.
 */
public final class ToolbarBinding implements ViewBinding {
    public final View rootView;

    public ToolbarBinding(View rootView) {
        this.rootView = rootView;
    }

    public static ToolbarBinding bind(View rootView) {
        return new ToolbarBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

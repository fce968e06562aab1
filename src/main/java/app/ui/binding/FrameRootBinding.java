/*
 * Wraps a layout whose root is a single FrameLayout, with no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
    public final FrameLayout rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public FrameRootBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static FrameRootBinding bind(View rootView) {
        // A null root is the only failure that bind() reports itself, with the message "rootView".
        // A root of another type throws ClassCastException in the cast.
        if (rootView != null) {
            return new FrameRootBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static FrameRootBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // parent is passed only for layout params. The addView call below attaches the view when
        // attachToRoot is true.
        View root = inflater.inflate(2131558540, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

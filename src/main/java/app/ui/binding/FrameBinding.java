/*
 * Binds a layout whose root is a FrameLayout and requires one child id to be present beneath it.
 * inflate creates the root and bind validates it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding that exposes a FrameLayout as its root through getRoot().
 */
public final class FrameBinding implements ViewBinding {
    public final FrameLayout frameLayout;

    public FrameBinding(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public static FrameBinding bind(View view) {
        // ViewBindings.findChildViewById searches beneath the root, not the root itself, so this
        // child must exist below it. A missing one throws with its resource name.
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, 2131362162);
        if (frame == null) {
            String resourceName = view.getResources().getResourceName(2131362162);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The found child is only checked. The field and getRoot hold the root view cast to
        // FrameLayout, which throws ClassCastException for another root type.
        return new FrameBinding((FrameLayout) view);
    }

    @Override
    public final View getRoot() {
        return this.frameLayout;
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so bind gets the FrameLayout root. If attachToParent is true, the
        // parent must be non-null.
        View view = inflater.inflate(2131558465, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

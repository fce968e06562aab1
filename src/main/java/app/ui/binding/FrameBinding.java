package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import v1.a_2;

/**
 * Binding that exposes a FrameLayout as its root through a().
 */
public final class FrameBinding implements a_2 {
    public final FrameLayout frameLayout;

    public FrameBinding(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * The child frame must exist or bind throws with its ID.
     */
    public static FrameBinding bind(View view) {
        FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(2131362162, view);
        if (frame == null) {
            String resourceName = view.getResources().getResourceName(2131362162);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root view must itself be a FrameLayout, or this cast throws ClassCastException.
        return new FrameBinding((FrameLayout) view);
    }

    @Override
    public final View a() {
        return this.frameLayout;
    }

    public static FrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static FrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558465, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

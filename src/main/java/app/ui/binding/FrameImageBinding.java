/*
 * Binds a layout rooted in a FrameLayout that must contain a ConstraintLayout and an image view,
 * and exposes the ConstraintLayout as contentLayout. inflate builds the tree and delegates to
 * bind. bind checks both children in order and throws a NullPointerException that names the first
 * one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {

    public final FrameLayout rootView;

    /**
     * Holds the ConstraintLayout found by the first lookup in bind. This is a child of the root,
     * not the root itself.
     */
    public final ConstraintLayout contentLayout;

    public FrameImageBinding(FrameLayout rootView, ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.contentLayout = constraintLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static FrameImageBinding bind(View rootView) {
        int id;
        id = 2131361889;
        // The local variable's name does not match the field it fills. It is stored in
        // contentLayout.
        ConstraintLayout dialogLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (dialogLayout != null) {
            id = 2131362285;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                return new FrameImageBinding((FrameLayout) rootView, dialogLayout);
            }
        }
        // id still holds whichever lookup failed: the first id if the layout is missing, the
        // second if only the image is.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558511, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static FrameImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}

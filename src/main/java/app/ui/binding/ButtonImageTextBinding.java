/*
 * Binds a layout rooted in a ConstraintLayout that must contain a button, an image view and two
 * text views, and keeps only the root and the button. Both inflate methods build the view tree and
 * pass its root to bind. bind finds each required child by id, in a fixed order, and either builds
 * the binding or throws for the first child it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonImageTextBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button button;

    public ButtonImageTextBinding(ConstraintLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The lookups are nested, so the constructor is reached only when all four children exist. The
     * id variable always holds the lookup that was tried last, so the exception names the first
     * missing view. The image and text lookups only check that those views are present.
     */
    public static ButtonImageTextBinding bind(View rootView) {
        int id;
        id = 2131361945;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131362265;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = 2131362712;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = 2131362713;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        return new ButtonImageTextBinding((ConstraintLayout) rootView, button);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ButtonImageTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // The layout is inflated against root so it takes its layout parameters from that parent,
        // and attaching is left to the addView below. If attachToParent is true, root must not be
        // null, or addView throws a NullPointerException.
        View view = inflater.inflate(2131558509, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ButtonImageTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}

/*
 * Binds a ConstraintLayout-rooted layout with two buttons, which it exposes, and two text views,
 * which must exist but are not kept. inflate builds the tree and calls bind. bind resolves the
 * four ids in order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoButtonBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public TwoButtonBinding(ConstraintLayout rootView, Button button, Button button2) {
        this.rootView = rootView;
        this.firstButton = button;
        this.secondButton = button2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * The lookups are nested four deep. Falling out at any level leaves id set to the failing
     * lookup, and the code then goes to the throw below.
     */
    public static TwoButtonBinding bind(View rootView) {
        int id;
        id = 2131361965;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131361966;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button2 != null) {
                id = 2131362751;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = 2131362802;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        // The first button id goes to firstButton and the second to secondButton.
                        // The root is cast to ConstraintLayout only after all four checks pass.
                        return new TwoButtonBinding((ConstraintLayout) rootView, button, button2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static TwoButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // root supplies layout parameters during inflation, but attaching happens only through
        // addView when attachToParent is true. With a null root, that flag must be false.
        View view = inflater.inflate(2131558453, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Uses no parent at all, so the view gets no parent layout parameters and stays detached until
     * the caller adds it.
     */
    public static TwoButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}

/*
 * Binds a ConstraintLayout-rooted layout with two buttons and a ProgressBarView, which it exposes,
 * plus two text views it only checks. bind looks up all five in order and throws a
 * NullPointerException naming the first id that yields no view. inflate inflates the layout,
 * attaches it when asked and returns the result of bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.ui.views.ProgressBarView;
import androidx.viewbinding.ViewBinding;

public final class ProgressButtonsBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button firstButton;

    /**
     * Holds the view found by the third lookup, cast to ProgressBarView. A view of another type at
     * that id throws ClassCastException.
     */
    public final ProgressBarView progressBar;

    public final Button secondButton;

    public ProgressButtonsBinding(ConstraintLayout rootView, Button button, Button button2, ProgressBarView progressBarView) {
        this.rootView = rootView;
        this.firstButton = button;
        this.secondButton = button2;
        this.progressBar = progressBarView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * firstButton and secondButton follow lookup order: the first button id goes to firstButton
     * and the second to secondButton.
     */
    public static ProgressButtonsBinding bind(View rootView) {
        int id;
        id = 2131361938;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131361953;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button2 != null) {
                id = 2131362495;
                ProgressBarView progressBarView = (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
                if (progressBarView != null) {
                    // The two text ids here are the same pair TwoButtonBinding checks. Both must
                    // resolve, though the views are not kept.
                    id = 2131362751;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = 2131362802;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            // Reached only when all five lookups succeed. The root is cast to
                            // ConstraintLayout only at this point.
                            return new ProgressButtonsBinding((ConstraintLayout) rootView, button, button2, progressBarView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ProgressButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View view = inflater.inflate(2131558451, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ProgressButtonsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}

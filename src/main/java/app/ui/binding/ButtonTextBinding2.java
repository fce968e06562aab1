/*
 * Binds a LinearLayout-rooted layout that must contain one button and two text views; only the
 * button is kept. bind verifies the three children in order and throws naming the first absent id.
 * inflate creates the view tree and delegates to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding2 implements ViewBinding {
    public final Button actionButton;
    public final LinearLayout rootLayout;

    public ButtonTextBinding2(LinearLayout rootLayout, Button actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    /**
     * Both text views are required for the binding to succeed, even though neither reaches a
     * field.
     */
    public static ButtonTextBinding2 bind(View view) {
        int i = 2131361997;
        Button actionButton = (Button) ViewBindings.findChildViewById(view, 2131361997);
        if (actionButton != null) {
            TextView instructionsText = (TextView) ViewBindings.findChildViewById(view, 2131362657);
            if (instructionsText != null) {
                TextView urlText = (TextView) ViewBindings.findChildViewById(view, 2131362658);
                if (urlText != null) {
                    // The root is cast to LinearLayout, so any other root type throws
                    // ClassCastException.
                    return new ButtonTextBinding2((LinearLayout) view, actionButton);
                }
                // Reached when the button and first text view exist but the second text view does
                // not. A missing button keeps the initial id.
                i = 2131362658;
            } else {
                i = 2131362657;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ButtonTextBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the inflated root, which is what bind
        // expects.
        View view = inflater.inflate(2131558458, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

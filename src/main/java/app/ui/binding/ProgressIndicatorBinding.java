/*
 * Binds a LinearLayout root that must contain a Material CircularProgressIndicator and a message
 * text view, keeping only the text view. bind verifies both children and throws with the first
 * missing id. inflate builds the tree and calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;

public final class ProgressIndicatorBinding implements ViewBinding {
    public final TextView messageText;
    public final LinearLayout rootLayout;

    public ProgressIndicatorBinding(LinearLayout rootLayout, TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    /**
     * The indicator is looked up only to confirm it exists; no field holds it.
     */
    public static ProgressIndicatorBinding bind(View view) {
        int i = 2131362496;
        CircularProgressIndicator circularIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, 2131362496);
        if (circularIndicator != null) {
            TextView messageText = (TextView) ViewBindings.findChildViewById(view, 2131362785);
            if (messageText != null) {
                // A root that is not a LinearLayout throws ClassCastException here.
                return new ProgressIndicatorBinding((LinearLayout) view, messageText);
            }
            // Only reached when the indicator was found, so i moves to the message text's id. A
            // missing indicator keeps the initial id.
            i = 2131362785;
        }
        
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ProgressIndicatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProgressIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so bind receives the LinearLayout root. If attachToParent is true,
        // the parent must be non-null.
        View view = inflater.inflate(2131558457, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

/*
 * Binds a LinearLayout root that must contain two text views; only the second is kept, as
 * labelText. bind checks them in order and throws with the first missing id's resource name.
 * inflate creates the root and delegates.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearTextBinding implements ViewBinding {
    public final TextView labelText;
    public final LinearLayout rootLayout;

    public LinearTextBinding(LinearLayout rootLayout, TextView labelText) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
    }

    /**
     * The first text view is required only for validation. Its reference goes out of scope once
     * the second lookup runs.
     */
    public static LinearTextBinding bind(View view) {
        int i = 2131362626;
        TextView keyText = (TextView) ViewBindings.findChildViewById(view, 2131362626);
        if (keyText != null) {
            TextView labelText = (TextView) ViewBindings.findChildViewById(view, 2131362688);
            if (labelText != null) {
                // The kept field receives the view found as labelText. A root that is not a
                // LinearLayout throws ClassCastException.
                return new LinearTextBinding((LinearLayout) view, labelText);
            }
            // Reached when the first text view exists but the second does not. If the first is
            // missing, i keeps its starting id.
            i = 2131362688;
        }
        
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static LinearTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinearTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A null parent is fine when attachToParent is false. When attachToParent is true, a null
        // parent throws NullPointerException at addView.
        View view = inflater.inflate(2131558524, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

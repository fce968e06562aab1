/*
 * Binds a LinearLayout root that must contain three text views, keeping only the third as
 * primaryText. bind checks them in order and throws with the first missing id. inflate creates the
 * root and delegates.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    public final TextView primaryText;
    public final LinearLayout rootLayout;

    public TextPairBinding(LinearLayout rootLayout, TextView primaryText) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
    }

    /**
     * Every lookup first stores its id in i. So when any lookup returns null, the nested ifs fall
     * through to the throw with that id already in place.
     */
    public static TextPairBinding bind(View view) {
        int i = 2131362626;
        TextView keyText = (TextView) ViewBindings.findChildViewById(view, 2131362626);
        if (keyText != null) {
            i = 2131362688;
            TextView labelText = (TextView) ViewBindings.findChildViewById(view, 2131362688);
            if (labelText != null) {
                i = 2131362768;
                TextView primaryText = (TextView) ViewBindings.findChildViewById(view, 2131362768);
                if (primaryText != null) {
                    // The first two text views serve only as presence checks. The root cast throws
                    // ClassCastException for a non-LinearLayout root.
                    return new TextPairBinding((LinearLayout) view, primaryText);
                }
            }
        }
        
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static TextPairBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the inflated root. If attachToParent is true,
        // the parent must be non-null.
        View view = inflater.inflate(2131558520, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

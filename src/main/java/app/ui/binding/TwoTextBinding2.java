/*
 * Binds a LinearLayout root with two required text views and keeps both. bind finds them in order
 * and throws naming the first missing id. inflate creates the root and hands it to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding2 implements ViewBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final LinearLayout rootLayout;

    public TwoTextBinding2(LinearLayout rootLayout, TextView firstText, TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * The first lookup becomes firstText and the second becomes secondText; both must be non-null
     * before the constructor runs.
     */
    public static TwoTextBinding2 bind(View view) {
        int i = 2131362011;
        TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131362011);
        if (firstText != null) {
            TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131362396);
            if (secondText != null) {
                // The root is cast to LinearLayout, so a different root type throws
                // ClassCastException after both children are found.
                return new TwoTextBinding2((LinearLayout) view, firstText, secondText);
            }
            // Reached when firstText exists but secondText does not. A missing firstText keeps the
            // initial id, so the message names whichever came first.
            i = 2131362396;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static TwoTextBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TwoTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the inflated root. Attaching by hand
        // requires a non-null parent.
        View view = inflater.inflate(2131558519, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

/*
 * Binds a layout whose root is itself a TextView, so there are no children to find and the root is
 * the only reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {
    public final TextView rootText;

    public TextOnlyBinding(TextView rootText) {
        this.rootText = rootText;
    }

    /**
     * A null view throws NullPointerException with the message rootView. A non-null view that is
     * not a TextView throws ClassCastException.
     */
    public static TextOnlyBinding bind(View view) {
        if (view != null) {
            return new TextOnlyBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public final View getRoot() {
        return this.rootText;
    }

    public static TextOnlyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the TextView rather than the parent, which
        // the cast in bind depends on.
        View view = inflater.inflate(2131558521, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

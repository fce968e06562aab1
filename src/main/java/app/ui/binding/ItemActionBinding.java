/*
 * Binds a LinearLayout-rooted layout with a cancel button and two texts. inflate creates the tree
 * from a layout resource and calls bind. bind finds the three children in order, throws naming the
 * first one missing, and otherwise builds the binding. Every child it looks up is kept in a field.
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

public final class ItemActionBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final Button cancel;

    public final TextView message;

    public final TextView title;

    /**
     * Stores the references without checks; bind calls it only once all three were found.
     */
    public ItemActionBinding(LinearLayout rootView, Button cancel, TextView message,
            TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.message = message;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ItemActionBinding inflate(LayoutInflater inflater) {
        // The root is neither attached nor given layout parameters from a container.
        return inflate(inflater, null, false);
    }

    public static ItemActionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is added to parent only after inflation; a null parent with attachToParent true
        // throws a NullPointerException.
        View root = inflater.inflate(2131558448, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemActionBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361997;
            Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = 2131362654;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = 2131362655;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemActionBinding((LinearLayout) rootView, cancel, message, title);
        }
        // If cancel and message are found but title is not, id is 2131362655, and that resource's
        // name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

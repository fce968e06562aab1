/*
 * Binds a list-item layout with an icon and two texts. inflate creates the tree from a layout
 * resource and calls bind. bind finds the three children in order and throws naming the first one
 * missing; it keeps only the two texts.
 */
package databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Set from the text that bind finds as listItemTitle.
     */
    public final TextView title;

    /**
     * Set from the text that bind finds as listItemEntry.
     */
    public final TextView subtitle;

    public ListItemBinding(ConstraintLayout rootView, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ListItemBinding inflate(LayoutInflater inflater) {
        // The root is neither attached nor given layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; addView afterwards requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(2131558430, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131362283;
            // The icon must exist for bind to succeed, but no field keeps it.
            ImageView listItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (listItemIcon == null) {
                break missingId;
            }

            id = 2131362748;
            TextView listItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listItemTitle == null) {
                break missingId;
            }

            id = 2131362769;
            TextView listItemEntry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (listItemEntry == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ListItemBinding((ConstraintLayout) rootView, listItemTitle, listItemEntry);
        }
        // If the icon and title exist but the entry text does not, id is 2131362769, and that name
        // ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

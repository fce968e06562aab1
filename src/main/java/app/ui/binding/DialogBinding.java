/*
 * Binds a dialog layout with confirm and cancel buttons and two texts. inflate turns a layout
 * resource into a view tree and passes the root to bind. bind checks five children in a fixed
 * order and throws at the first one missing. The constructor only stores what bind found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the dialog's two buttons and its two texts. The icon is required by bind but is not kept.
 */
public final class DialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Set from the view that bind finds as confirm.
     */
    public final Button confirmButton;

    /**
     * Set from the view that bind finds as deny.
     */
    public final Button cancelButton;

    /**
     * Set from the view that bind finds as mainText.
     */
    public final TextView messageText;

    /**
     * Set from the view that bind finds as secText.
     */
    public final TextView descriptionText;

    /**
     * Stores the references unchecked; through bind it receives only views that were found.
     */
    public DialogBinding(ConstraintLayout rootView, Button confirmButton, Button cancelButton,
            TextView messageText, TextView descriptionText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.descriptionText = descriptionText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // A null parent means no attachment and no container-generated layout parameters for the
        // root.
        return inflate(inflater, null, false);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards, so the inflated root is what
        // gets bound. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(2131558449, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBinding bind(View rootView) {
        int id;
        // Leaving this block reports the id of the first missing view.
        missingId: {
            id = 2131361958;
            // A view with this id that is not a Button throws ClassCastException here instead of
            // the missing-view error.
            Button confirm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = 2131361961;
            Button deny = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deny == null) {
                break missingId;
            }

            // The icon below must exist even though no field stores it.
            id = 2131362284;
            ImageView infoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = 2131362752;
            TextView mainText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mainText == null) {
                break missingId;
            }

            id = 2131362753;
            TextView secText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws, even though all children
            // were found.
            return new DialogBinding((ConstraintLayout) rootView, confirm, deny, mainText, secText);
        }
        // id keeps the last value assigned before the break. If confirm and deny exist but the
        // icon does not, id is 2131362284, and that resource's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to a card layout whose ConstraintLayout root holds one ImageView and two
 * TextViews. inflate() creates the layout and passes it to bind(). bind() looks up each required
 * child and either builds the binding or throws.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final ImageView thumbnail;
    public final TextView titleText;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public CardItemBinding(ConstraintLayout rootView, ImageView thumbnail, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static CardItemBinding bind(View rootView) {
        // Before each lookup, i is set to the ID about to be searched, so the exception below
        // names the child that was missing. For example, if the thumbnail is found but the first
        // TextView is not, i already holds the second ID.
        int i = 2131362232;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362232);
        if (imageView != null) {
            // This cast runs only after the first lookup succeeds. If every child is present but
            // the root is of another type, the cast throws ClassCastException rather than the
            // missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            i = 2131362763;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362763);
            if (textView != null) {
                i = 2131362782;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131362782);
                if (textView2 != null) {
                    return new CardItemBinding(constraintLayout, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot false, the inflater returns this layout's own root rather than parent,
        // so bind() receives the right view.
        View root = inflater.inflate(2131558541, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import v1.a_2;

/**
 * Binds a card whose root is a ConstraintLayout. bind constructs it only with non-null views.
 */
public final class CardItemBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final ImageView thumbnail;
    public final TextView titleText;

    @Override
    public View a() {
        return this.rootView;
    }

    public CardItemBinding(ConstraintLayout rootView, ImageView thumbnail, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static CardItemBinding bind(View rootView) {
        // i follows the current lookup, so the exception names the first missing id.
        int i = 2131362232;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131362232, rootView);
        if (imageView != null) {
            // The cast runs after the thumbnail lookup. A missing thumbnail is reported first, and
            // a root of another type throws ClassCastException.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            i = 2131362763;
            TextView textView = (TextView) ViewFinder.findChildViewById(2131362763, rootView);
            if (textView != null) {
                i = 2131362782;
                TextView textView2 = (TextView) ViewFinder.findChildViewById(2131362782, rootView);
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
        // parent must be non-null when attachToRoot is true.
        View root = inflater.inflate(2131558541, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

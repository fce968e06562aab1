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
 * Binding for a layout with an image and a text label. The image is required but not kept.
 */
public final class ImageTextBinding3 implements a_2 {
    public final TextView imageLabel;
    public final ConstraintLayout rootLayout;

    public ImageTextBinding3(ConstraintLayout rootLayout, TextView imageLabel) {
        this.rootLayout = rootLayout;
        this.imageLabel = imageLabel;
    }

    /**
     * The root is cast before any lookup. A root of the wrong type throws ClassCastException
     * before a missing child can be reported.
     */
    public static ImageTextBinding3 bind(View view) {
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        // Names the image if it is missing. It is replaced by the label's ID only when the label
        // lookup fails.
        int i = 2131362214;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131362214, view);
        if (imageView != null) {
            TextView imageLabel = (TextView) ViewFinder.findChildViewById(2131362766, view);
            if (imageLabel != null) {
                return new ImageTextBinding3(rootLayout, imageLabel);
            }
            i = 2131362766;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @Override
    public final View a() {
        return this.rootLayout;
    }

    public static ImageTextBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static ImageTextBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558463, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

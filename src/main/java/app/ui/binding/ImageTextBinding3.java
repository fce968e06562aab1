/*
 * Binds a ConstraintLayout root containing an image and a text label, keeping only the label. bind
 * checks the image, then the label, and throws naming whichever id is missing first.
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

public final class ImageTextBinding3 implements ViewBinding {
    public final TextView imageLabel;
    public final ConstraintLayout rootLayout;

    public ImageTextBinding3(ConstraintLayout rootLayout, TextView imageLabel) {
        this.rootLayout = rootLayout;
        this.imageLabel = imageLabel;
    }

    public static ImageTextBinding3 bind(View view) {
        // The cast happens before any lookup, so a wrong root type throws ClassCastException even
        // when both children exist.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        int i = 2131362214;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362214);
        if (imageView != null) {
            TextView imageLabel = (TextView) ViewBindings.findChildViewById(view, 2131362766);
            if (imageLabel != null) {
                // The image is verified but not stored.
                return new ImageTextBinding3(rootLayout, imageLabel);
            }
            // Reached only when the image was found but the label was not, so i switches to the
            // label's id. A missing image keeps the initial id.
            i = 2131362766;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ImageTextBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root, not the parent.
        View view = inflater.inflate(2131558463, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

/*
 * Binds a ConstraintLayout root holding two text views and two image views, and keeps all four.
 * bind looks them up in a fixed order and either passes them to the constructor or throws with the
 * first missing id. inflate supplies the root.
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

public final class ImageTextListBinding implements ViewBinding {
    public final ImageView firstIcon;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final ImageView secondIcon;
    public final TextView subtitleText;

    public ImageTextListBinding(ConstraintLayout rootLayout, TextView titleText, ImageView firstIcon, 
            TextView subtitleText, ImageView secondIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.subtitleText = subtitleText;
        this.secondIcon = secondIcon;
    }

    /**
     * Lookup order is a text view, an image, a second text view, then a second image. The
     * constructor receives them as titleText, firstIcon, subtitleText and secondIcon respectively.
     */
    public static ImageTextListBinding bind(View view) {
        int i = 2131362396;
        TextView text1 = (TextView) ViewBindings.findChildViewById(view, 2131362396);
        if (text1 != null) {
            // i2 is a scratch copy for the image ids. A missing first image sets i in the else
            // branch, while a missing second image copies i2 into i below.
            int i2 = 2131362575;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362575);
            if (imageView != null) {
                // Set before the lookup, so a null second text view leaves the nested ifs with i
                // already holding its id.
                i = 2131362626;
                TextView headerText = (TextView) ViewBindings.findChildViewById(view, 2131362626);
                if (headerText != null) {
                    i2 = 2131362810;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131362810);
                    if (imageView2 != null) {
                        // The root is cast to ConstraintLayout only here, after all four children
                        // are found.
                        return new ImageTextListBinding((ConstraintLayout) view, text1, imageView, headerText, imageView2);
                    }
                    // Example trace: three lookups succeed and the last image returns null. i2
                    // holds that image's id and is copied here, so the throw names it.
                    i = i2;
                }
            } else {
                i = 2131362575;
            }
        }
        
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ImageTextListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558523, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

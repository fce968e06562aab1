/*
 * Binds a ConstraintLayout root that must contain a nested layout, two images, four text views and
 * a ProgressBarView. bind looks up all eight children in a fixed order, stops at the first null,
 * and throws naming that id. On success seven of them become fields; the progress bar is checked
 * but not kept. inflate creates the tree without attaching it, so bind always receives the
 * layout's own root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.ui.views.ProgressBarView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds typed references to the views of one inflated layout. Every field is assigned once in the
 * constructor, and getRoot() returns the root.
 */
public final class ImageTextPanelBinding implements ViewBinding {
    public final ConstraintLayout headerLayout;
    public final ImageView iconImage;
    public final ConstraintLayout rootLayout;
    public final TextView detailText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final ImageView thumbImage;
    public final TextView titleText;

    public ImageTextPanelBinding(ConstraintLayout rootLayout, ConstraintLayout headerLayout, ImageView iconImage, 
            TextView titleText, ImageView thumbImage, TextView subtitleText, TextView detailText, 
            TextView statusText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.thumbImage = thumbImage;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
    }

    /**
     * Each successful lookup nests the next one. A failed lookup stores its id in i through its
     * else branch, except for the progress bar, whose id is stored before its lookup.
     */
    public static ImageTextPanelBinding bind(View view) {
        int i = 2131361935;
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361935);
        if (headerLayout != null) {
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, 2131361967);
            if (iconImage != null) {
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131361968);
                if (titleText != null) {
                    ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(view, 2131362201);
                    if (thumbImage != null) {
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131362246);
                        if (subtitleText != null) {
                            TextView detailText = (TextView) ViewBindings.findChildViewById(view, 2131362515);
                            if (detailText != null) {
                                TextView statusText = (TextView) ViewBindings.findChildViewById(view, 2131362518);
                                if (statusText != null) {
                                    // Because i already holds this id, a null progress bar skips
                                    // the return and reaches the throw without needing an else
                                    // branch.
                                    i = 2131362830;
                                    ProgressBarView progressbar = (ProgressBarView) ViewBindings.findChildViewById(view, 2131362830);
                                    if (progressbar != null) {
                                        // The root is cast to ConstraintLayout here, so a
                                        // different root type throws ClassCastException only after
                                        // every child has been found.
                                        return new ImageTextPanelBinding((ConstraintLayout) view, headerLayout, iconImage, titleText, thumbImage, subtitleText, detailText, statusText);
                                    }
                                } else {
                                    i = 2131362518;
                                }
                            } else {
                                i = 2131362515;
                            }
                        } else {
                            i = 2131362246;
                        }
                    } else {
                        i = 2131362201;
                    }
                } else {
                    i = 2131361968;
                }
            } else {
                i = 2131361967;
            }
        }
        
        // Example: if the header layout is present but the icon image is not, i becomes the icon's
        // id and the message reports that resource name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public static ImageTextPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater create LayoutParams for it, while attachToRoot
        // false keeps the return value as the inflated root.
        View view = inflater.inflate(2131558514, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

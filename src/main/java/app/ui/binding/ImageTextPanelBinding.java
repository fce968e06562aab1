package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.sign.ui.views.ProgressBarView;

import v1.a_2;

/**
 * Holds typed references to the views of one inflated layout. Every field is assigned once in the
 * constructor, and a() returns the root.
 */
public final class ImageTextPanelBinding implements a_2 {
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
     * Looks up each required child in a fixed order and throws NullPointerException naming the
     * first one absent. A layout missing several views reports only the earliest.
     */
    public static ImageTextPanelBinding bind(View view) {
        // Starts as the first lookup's ID. Each failing branch overwrites it, so the message names
        // the view that was actually missing.
        int i = 2131361935;
        ConstraintLayout headerLayout = (ConstraintLayout) ViewFinder.findChildViewById(2131361935, view);
        if (headerLayout != null) {
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(2131361967, view);
            if (iconImage != null) {
                TextView titleText = (TextView) ViewFinder.findChildViewById(2131361968, view);
                if (titleText != null) {
                    ImageView thumbImage = (ImageView) ViewFinder.findChildViewById(2131362201, view);
                    if (thumbImage != null) {
                        TextView subtitleText = (TextView) ViewFinder.findChildViewById(2131362246, view);
                        if (subtitleText != null) {
                            TextView detailText = (TextView) ViewFinder.findChildViewById(2131362515, view);
                            if (detailText != null) {
                                TextView statusText = (TextView) ViewFinder.findChildViewById(2131362518, view);
                                if (statusText != null) {
                                    // Assigned before the lookup because a null progress bar falls
                                    // through with no else branch of its own.
                                    i = 2131362830;
                                    // Only checked for presence and never stored, but bind still
                                    // throws if it is absent.
                                    ProgressBarView progressbar = (ProgressBarView) ViewFinder.findChildViewById(2131362830, view);
                                    if (progressbar != null) {
                                        // A root that is not a ConstraintLayout fails here with
                                        // ClassCastException instead.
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
        
        // getResourceName throws Resources.NotFoundException if the ID is not part of the app's
        // resources.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View a() {
        return this.rootLayout;
    }

    /**
     * With a null parent, the layout_* attributes on the layout's root are not resolved against
     * any container.
     */
    public static ImageTextPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that bind receives the layout's own root. parent must be
     * non-null whenever attachToParent is true, or addView throws.
     */
    public static ImageTextPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558514, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
